package com.dalbelix.sp2p.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 替身：借贷平台服务器的全部状态（内存中）。标的与平台文字由 classpath 上的 seed.json 播种，用户起始为空。
 */
public class Platform {

	public static class User {
		public long id;
		public String mobile, userName, password, realName, idNo, email, photo, invitationCode;
		public double balance, freeze;
		public boolean escrowOpened;
		public List<BankCard> bankCards = new ArrayList<>();
		public long invitedBy;
		public Date regTime = new Date();
		/** 体验金：持有（未投出）的金额、尚可领取的次数（注册送一次）；可兑换的奖励收益；CPS 返佣账户余额 */
		public double expAmount, rewardBalance, cpsBalance;
		public int expCount = 1;
		/** type 1 为企业用户；profile：会员资料（学历等为 choices 的编号）与企业资料，键即 OPT 253 的 userInfo 的键 */
		public int type;
		public final JSONObject profile = new JSONObject();
	}

	public static class BankCard {
		public long id;
		public String bankName, account;
		public boolean isDefault;
	}

	/** 借款标（体验标 experience 为 true） */
	public static class Bid {
		public long id, userId;
		public String bidNo, title, periodUnit, repayType, description;
		public double amount, apr, minInvest, invested;
		public int period, status;
		public boolean preRelease, experience;
		public Date time = new Date();
		/** 借款人资料（OPT 322 的 bidInfo 各项，如 sex、age、education）；审核科目：科目名称 → 资料图片地址 */
		public Map<String, String> borrower;
		public LinkedHashMap<String, List<String>> subjects;
	}

	public static class Invest {
		public long id, userId, bidId;
		public double amount;
		public int status;
		public Date time = new Date();
	}

	/** 债权转让（status：1 转让中，2 已转让） */
	public static class Debt {
		public long id, userId, investId, buyerId;
		public String title;
		public double price;
		public int status;
		public Date time = new Date(), endTime;
		/** 成交时间（我的转让/受让列表显示） */
		public Date dealTime;
	}

	/** 账单与还款计划的一期（investId 为 0 是借款人的还款账单；realRepayTime 非空即已还/已回款） */
	public static class Bill {
		public long id, userId, bidId, investId;
		public int period;
		public double principal, interest;
		public int status;
		public Date repayTime, realRepayTime;
	}

	public static class Transaction {
		public long id, userId;
		public int type;
		public String summary;
		public double amount, balance;
		public Date time = new Date();
	}

	public static class Message {
		public long id, userId;
		public String title, content;
		public boolean read;
		public Date time = new Date();
	}

	/** status：INACTIVATED、UNRECEIVED、RECEIVED（已领取，可用于投资）、IN_USED、ALREADY_USED、EXPIRED */
	public static class RedPacket {
		public long id, userId;
		public String name, status;
		public double amount, minInvest;
		public Date time = new Date(), endTime;
		/** 有效天数：领取时 endTime = 领取时刻 + limitDays；未领取时 endTime 为领取期限（可空） */
		public int limitDays;
	}

	/** status：UNUSED、IN_USED、ALREADY_USED、EXPIRED（UNUSED 而 endTime 已过也算过期） */
	public static class Coupon {
		public long id, userId;
		public String name, status;
		public double rate, minInvest;
		public Date time = new Date(), endTime;
	}

	/** CPS 邀请：userId 邀请了 invitedId */
	public static class Cps {
		public long id, userId, invitedId;
		/** reward：待领取的返佣；total：累计返佣（注册返佣 REBATE_REG 起） */
		public double reward = REBATE_REG, total = REBATE_REG;
		public Date time = new Date(), endTime = new Date(System.currentTimeMillis() + 365L * 86400000);
		public static final double REBATE_REG = 10;
	}

	public static class Reward {
		public long id, userId;
		public String name;
		public double amount;
		public Date time = new Date();
	}

	/** 首页广告 */
	public static class Banner {
		public String title, url, image_url;
	}

	public final List<User> users = new ArrayList<>();
	public final List<Bid> bids;
	public final List<Invest> invests = new ArrayList<>();
	public final List<Debt> debts = new ArrayList<>();
	public final List<Bill> bills = new ArrayList<>();
	public final List<Transaction> transactions = new ArrayList<>();
	public final List<Message> messages = new ArrayList<>();
	public final List<RedPacket> redPackets = new ArrayList<>();
	public final List<Coupon> coupons = new ArrayList<>();
	public final List<Cps> cps = new ArrayList<>();
	public final List<Reward> rewards = new ArrayList<>();
	public final List<Banner> banners;
	/** 会员资料各项的选项（seed.json 的 choices，编号为位置 + 1）；开户行的省市（cities，每市一条） */
	public final JSONObject choices;
	public final JSONArray cities;
	/** 平台文字：aboutUs、agreement、agreementTitle、hotline、company* 等（seed.json 的 texts） */
	public final Map<String, String> texts = new HashMap<>();
	/** 本服务上的网页，/app/pages/名称 */
	public final Map<String, String> pages = new HashMap<>();
	/** 3DES 密钥（系统属性 sp2p.des3key） */
	public final String des3Key = System.getProperty("sp2p.des3key", "YOUR_3DES_KEY_HERE");
	/** 本服务的地址 http://127.0.0.1:端口，由 PlatformServer 设定 */
	public String baseUrl;

	/** 手机号 → 最近一次发出的短信验证码 */
	final Map<String, String> codes = new HashMap<>();
	/** 已通过找回密码验证码校验、可设新密码的手机号 */
	final Set<String> resetAllowed = new HashSet<>();
	final Map<Integer, Runnable> tickets = new HashMap<>();
	private final Random random = new Random();
	private long ids = 1000;
	private int ticket;

	public Platform() {
		JSONObject seed;
		try (InputStream in = Platform.class.getResourceAsStream("/seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		bids = seed.getJSONArray("bids").toJavaList(Bid.class);
		for (Bid b : bids) {
			b.id = nextId();
		}
		banners = seed.getJSONArray("banners").toJavaList(Banner.class);
		choices = seed.getJSONObject("choices");
		cities = seed.getJSONArray("cities");
		seed.getJSONObject("texts").forEach((k, v) -> texts.put(k, (String) v));
		seed.getJSONObject("pages").forEach((k, v) -> pages.put(k, (String) v));
	}

	/** 记一笔投资，标的已投金额随之增加 */
	public Invest invest(User u, Bid b, double amount) {
		Invest i = new Invest();
		i.id = nextId();
		i.userId = u.id;
		i.bidId = b.id;
		i.amount = amount;
		invests.add(i);
		b.invested = Api.round(b.invested + amount);
		return i;
	}

	/** 记一笔交易，余额为用户此刻的余额 */
	public void transaction(User u, int type, String summary, double amount) {
		Transaction t = new Transaction();
		t.id = nextId();
		t.userId = u.id;
		t.type = type;
		t.summary = summary;
		t.amount = amount;
		t.balance = u.balance;
		transactions.add(t);
	}

	public synchronized long nextId() {
		return ++ids;
	}

	public User user(long id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	/** 请求中 userId 所指的用户；缺少或不存在时拒绝（-2，app 提示重新登录） */
	public User user(Map<String, String> q) {
		User u = user(Api.num(Api.need(q, "userId"), -1));
		if (u == null) {
			throw Api.refuse(-2, "用户不存在，请重新登录");
		}
		return u;
	}

	/** 按手机号或用户名找用户 */
	public User userByName(String name) {
		for (User u : users) {
			if (name.equals(u.mobile) || name.equals(u.userName)) {
				return u;
			}
		}
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	public Bid bid(long id) {
		for (Bid b : bids) {
			if (b.id == id) {
				return b;
			}
		}
		return null;
	}

	/** 发出短信验证码（打印在日志里，代替短信） */
	public String sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[sms] " + mobile + " 验证码 " + code);
		return code;
	}

	/** 测试用：最近发给该手机号的验证码 */
	public String lastCode(String mobile) {
		return codes.get(mobile);
	}

	/** 核对验证码，错误时拒绝（-12）；正确则作废 */
	public void checkCode(String mobile, String code) {
		if (code == null || !code.equals(codes.get(mobile))) {
			throw Api.refuse(-12, "验证码错误");
		}
		codes.remove(mobile);
	}

	/**
	 * 资金托管页面的替身：给出一页 HTML（操作名、金额与提交表单）。提交（GET /escrow/submit?ticket=N）时执行
	 * onSubmit（可抛 Api.Refusal），然后转到 /escrow/return?ticket=N，app 的 WebViewActivity 认得这个地址。
	 */
	public synchronized String escrowPage(String opName, String amountOrNull, Runnable onSubmit) {
		tickets.put(++ticket, onSubmit);
		return "<html><head><meta charset=\"utf-8\"><title>资金托管</title></head><body><h3>资金托管：" + opName + "</h3>"
				+ (amountOrNull == null ? "" : "<p>金额：" + amountOrNull + " 元</p>")
				+ "<form method=\"get\" action=\"" + baseUrl + "/escrow/submit\"><input type=\"hidden\" name=\"ticket\" value=\""
				+ ticket + "\"/><input type=\"submit\" value=\"确认提交\"/></form></body></html>";
	}
}
