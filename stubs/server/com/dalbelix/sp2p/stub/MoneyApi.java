package com.dalbelix.sp2p.stub;

import static com.dalbelix.sp2p.stub.Api.need;
import static com.dalbelix.sp2p.stub.Api.num;
import static com.dalbelix.sp2p.stub.Api.ok;
import static com.dalbelix.sp2p.stub.Api.page;
import static com.dalbelix.sp2p.stub.Api.refuse;
import static com.dalbelix.sp2p.stub.Api.round;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.stub.Platform.BankCard;
import com.dalbelix.sp2p.stub.Platform.Transaction;
import com.dalbelix.sp2p.stub.Platform.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 替身：平台服务器的资金接口，OPT 216（充值信息）、211（充值）、213（提现信息）、214（提现）、212/215（充值/提现记录）、
 * 221（银行卡）、222（绑卡）、223（设为默认卡）、241（交易记录）。充值、提现、绑卡回复资金托管页面，页面提交后才生效；
 * 充值与提现记为交易（type 1 充值、2 提现）。
 */
class MoneyApi {

	static final int RECHARGE_LOWEST = 100;
	/** 提现手续费：低于起算点收最低手续费，超出部分按费率（%）累加，且不超过金额乘以最高费率（%），与 app 的算法相同 */
	static final double FEE_POINT = 10000, FEE_RATE = 0.1, FEE_MIN = 2, FEE_MAX_RATE = 5;
	static final String[] BANKS = {"中国工商银行", "招商银行", "中国建设银行"};

	static void register(Map<String, Api> routes) {
		routes.put("216", (p, q) -> ok("rechargeLowest", RECHARGE_LOWEST));
		routes.put("211", (p, q) -> {
			User u = p.user(q);
			double amt = amount(q);
			if (amt < RECHARGE_LOWEST) {
				throw refuse(-3, "最低充值金额" + RECHARGE_LOWEST + "元");
			}
			return ok("html", p.escrowPage("充值", fmt(amt), () -> record(p, u, 1, "网银充值", amt)));
		});
		routes.put("213", (p, q) -> {
			User u = p.user(q);
			return ok("balance", u.balance, "maxWithdraw", (int) u.balance, "withdrawFeePoint", FEE_POINT, "withdrawFeeRate",
					FEE_RATE, "withdrawFeeMin", FEE_MIN, "withdrawMaxRate", FEE_MAX_RATE, "records", cards(u));
		});
		routes.put("214", (p, q) -> {
			User u = p.user(q);
			double amt = amount(q);
			BankCard c = null;
			for (BankCard b : u.bankCards) {
				if (b.account.equals(q.get("bankAccount"))) {
					c = b;
				}
			}
			if (c == null) {
				throw refuse(-3, "请选择已绑定的银行卡");
			}
			checkBalance(u, amt);
			double fee = round(Math.min(amt < FEE_POINT ? FEE_MIN : FEE_MIN + (amt - FEE_POINT) * FEE_RATE * 0.01, FEE_MAX_RATE * amt * 0.01));
			String to = "提现到" + c.bankName + "(" + c.account + ")";
			return ok("html", p.escrowPage(to + "，手续费 " + fmt(fee) + " 元，到账 " + fmt(amt - fee) + " 元", fmt(amt), () -> {
				checkBalance(u, amt);
				record(p, u, 2, to, amt);
			}));
		});
		routes.put("212", (p, q) -> records(p, q, 1));
		routes.put("215", (p, q) -> records(p, q, 2));
		routes.put("241", (p, q) -> records(p, q, 0));
		routes.put("221", (p, q) -> ok("records", cards(p.user(q))));
		routes.put("222", (p, q) -> {
			User u = p.user(q);
			return ok("html", p.escrowPage("绑定银行卡", null, () -> {
				BankCard c = new BankCard();
				c.id = p.nextId();
				c.bankName = BANKS[u.bankCards.size() % BANKS.length];
				c.account = String.format("6222%012d", c.id);
				c.isDefault = u.bankCards.isEmpty();
				u.bankCards.add(c);
			}));
		});
		routes.put("223", (p, q) -> {
			User u = p.user(q);
			long id = num(need(q, "bankCardId"), -1);
			if (u.bankCards.stream().noneMatch(c -> c.id == id)) {
				throw refuse(-3, "银行卡不存在");
			}
			u.bankCards.forEach(c -> c.isDefault = c.id == id);
			return ok("msg", "已设为默认银行卡");
		});
	}

	/** 金额须为正数 */
	private static double amount(Map<String, String> q) {
		double a = 0;
		try {
			a = Double.parseDouble(q.get("amount").trim());
		} catch (RuntimeException e) {
			// 缺少或不是数字
		}
		if (!(a > 0)) {
			throw refuse(-3, "请输入正确的金额");
		}
		return a;
	}

	private static void checkBalance(User u, double amt) {
		if (amt > u.balance) {
			throw refuse(-3, "提现金额超出可用余额");
		}
	}

	/** 充值（type 1）入账、提现（type 2）出账，并记为交易 */
	private static void record(Platform p, User u, int type, String summary, double amt) {
		u.balance = round(u.balance + (type == 1 ? amt : -amt));
		p.transaction(u, type, summary, amt);
	}

	/** 用户的交易（type 为 0 时不限种类），新的在前，分页 */
	private static JSONObject records(Platform p, Map<String, String> q, int type) {
		User u = p.user(q);
		List<Transaction> all = new ArrayList<>();
		for (Transaction t : p.transactions) {
			if (t.userId == u.id && (type == 0 || t.type == type)) {
				all.add(0, t);
			}
		}
		JSONArray records = new JSONArray();
		for (Transaction t : page(all, q)) {
			JSONObject r = new JSONObject(true);
			r.put("orderNo", String.format("%tY%<tm%<td%d", t.time, t.id));
			r.put("time", t.time.getTime());
			r.put("amount", t.amount);
			r.put("status", "成功");
			r.put("dealType", t.type == 1 ? "充值" : t.type == 2 ? "提现" : t.summary);
			r.put("summary", t.summary);
			r.put("balance", t.balance);
			records.add(r);
		}
		return ok("records", records);
	}

	private static JSONArray cards(User u) {
		JSONArray a = new JSONArray();
		for (BankCard c : u.bankCards) {
			JSONObject o = new JSONObject(true);
			o.put("id", c.id);
			o.put("bankName", c.bankName);
			o.put("account", c.account);
			o.put("status", c.isDefault ? 1 : 2);
			o.put("statusStr", c.isDefault ? "默认" : "正常");
			a.add(o);
		}
		return a;
	}

	private static String fmt(double d) {
		return String.format("%.2f", d);
	}
}
