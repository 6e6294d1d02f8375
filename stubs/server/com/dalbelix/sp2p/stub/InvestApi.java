package com.dalbelix.sp2p.stub;

import static com.dalbelix.sp2p.stub.Api.addSign;
import static com.dalbelix.sp2p.stub.Api.decodeSign;
import static com.dalbelix.sp2p.stub.Api.need;
import static com.dalbelix.sp2p.stub.Api.needId;
import static com.dalbelix.sp2p.stub.Api.num;
import static com.dalbelix.sp2p.stub.Api.ok;
import static com.dalbelix.sp2p.stub.Api.page;
import static com.dalbelix.sp2p.stub.Api.refuse;
import static com.dalbelix.sp2p.stub.Api.round;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.stub.Platform.Bid;
import com.dalbelix.sp2p.stub.Platform.Bill;
import com.dalbelix.sp2p.stub.Platform.Coupon;
import com.dalbelix.sp2p.stub.Platform.Invest;
import com.dalbelix.sp2p.stub.Platform.RedPacket;
import com.dalbelix.sp2p.stub.Platform.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 替身：平台服务器的理财（标的、投资）接口，OPT 311（标的列表）、312（标的详情）、321（投资）、322（借款人资料）、
 * 323（标的还款计划）、324（投资记录）、521（可用加息券）、543（可用红包）、236（借款/出借合同）。
 * 投资：扣除余额（红包抵扣部分由平台出），按标的还款方式自标的发布时起为出借人记下各期账单（加息券的利率加在标的利率上），
 * 记为交易（type 3）；满标时标的转为还款中（status 4），借款人（若有）收到借款并记下各期还款账单（investId 为 0）。
 * 账单未还时 realRepayTime 为空。
 */
class InvestApi {

	static void register(Map<String, Api> routes) {
		routes.put("311", (p, q) -> {
			List<JSONObject> all = new ArrayList<>();
			for (Bid b : p.bids) {
				if (!b.experience && b.status >= 1) {
					all.add(info(b));
				}
			}
			return ok("records", page(all, q));
		});
		routes.put("312", (p, q) -> {
			Bid b = bid(p, q);
			User u = p.user(num(q.get("userId"), -1));
			int coupons = 0, packets = 0;
			for (Coupon c : p.coupons) {
				coupons += u != null && c.userId == u.id && usable(c) ? 1 : 0;
			}
			for (RedPacket r : p.redPackets) {
				packets += u != null && r.userId == u.id && usable(r) ? 1 : 0;
			}
			return ok("rateCount", coupons, "redPacketCount", packets,
					"bidInfo", info(b).fluentPut("buyType", 1).fluentPut("repaymentType", b.repayType));
		});
		routes.put("321", (p, q) -> {
			User u = p.user(q);
			Bid b = bid(p, q);
			if (b.experience || b.preRelease || b.status != 1) {
				throw refuse(-41, "该标不在招标中，不能投资");
			}
			int amt = num(need(q, "investAmt"), -1);
			double left = b.amount - b.invested;
			if (amt <= 0) {
				throw refuse(-42, "请输入正确的投资金额");
			}
			if (amt > left) {
				throw refuse(-43, "投资金额超过剩余可投金额" + (long) left + "元");
			}
			if (amt < b.minInvest && amt != left) {
				throw refuse(-44, "投资金额应不低于" + (long) b.minInvest + "元");
			}
			RedPacket r = null;
			long id = sign(q, "redPacketIdSign", "red");
			for (RedPacket x : p.redPackets) {
				r = x.id == id && x.userId == u.id && usable(x) ? x : r;
			}
			if (id > 0 && r == null) {
				throw refuse(-45, "红包不可用");
			}
			if (r != null && amt < r.minInvest) {
				throw refuse(-46, "投资金额未达到红包使用条件");
			}
			Coupon c = null;
			id = sign(q, "rateIdSign", "coupon");
			for (Coupon x : p.coupons) {
				c = x.id == id && x.userId == u.id && usable(x) ? x : c;
			}
			if (id > 0 && c == null) {
				throw refuse(-47, "加息券不可用");
			}
			if (c != null && amt < c.minInvest) {
				throw refuse(-48, "投资金额未达到加息券使用条件");
			}
			double pay = round(amt - (r == null ? 0 : Math.min(r.amount, amt)));
			if (pay > u.balance) {
				throw refuse(-49, "账户余额不足，请先充值");
			}
			if (r != null) {
				r.status = "ALREADY_USED";
			}
			if (c != null) {
				c.status = "IN_USED";
			}
			Invest i = p.invest(u, b, amt);
			bills(p, b, u.id, i.id, amt, b.apr + (c == null ? 0 : c.rate));
			u.balance = round(u.balance - pay);
			record(p, u, "投资 " + b.bidNo, pay);
			if (b.invested >= b.amount) {
				b.status = 4;
				User borrower = p.user(b.userId);
				if (borrower != null) {
					borrower.balance = round(borrower.balance + b.amount);
					record(p, borrower, "借款到账 " + b.bidNo, b.amount);
					bills(p, b, borrower.id, 0, b.amount, b.apr);
				}
			}
			return ok("msg", "投资成功");
		});
		routes.put("322", (p, q) -> {
			Bid b = bid(p, q);
			JSONObject info = new JSONObject(true);
			User borrower = p.user(b.userId);
			if (borrower != null) {
				info.put("realityName", borrower.realName);
			}
			if (b.borrower != null) {
				info.putAll(b.borrower);
			}
			info.put("description", b.description);
			JSONArray subjects = new JSONArray();
			if (b.subjects != null) {
				b.subjects.forEach((name, urls) -> {
					JSONArray items = new JSONArray();
					for (String url : urls) {
						items.add(new JSONObject().fluentPut("url", url));
					}
					subjects.add(new JSONObject(true).fluentPut("bid_audit_subject", new JSONObject().fluentPut("name", name))
							.fluentPut("bid_item_supervisor", items));
				});
			}
			return ok("bidInfo", info, "bidItemOfSubjects", subjects);
		});
		routes.put("323", (p, q) -> {
			Bid b = bid(p, q);
			List<Bill> plan = plan(b, b.amount, b.apr);
			JSONArray records = new JSONArray();
			for (Bill x : plan) {
				records.add(new JSONObject(true).fluentPut("period", x.period).fluentPut("totalPeriod", plan.size())
						.fluentPut("principalInterest", round(x.principal + x.interest)).fluentPut("repaymentTime", x.repayTime.getTime()));
			}
			return ok("records", records);
		});
		routes.put("324", (p, q) -> ok("records", records(p, bid(p, q), q)));
		routes.put("521", (p, q) -> {
			User u = p.user(q);
			List<JSONObject> all = new ArrayList<>();
			for (Coupon c : p.coupons) {
				if (c.userId == u.id && usable(c)) {
					all.add(new JSONObject(true).fluentPut("appSign", addSign(c.id, "coupon")).fluentPut("rate_id", c.id)
							.fluentPut("name", c.name).fluentPut("rate", c.rate).fluentPut("employ_rule", c.minInvest)
							.fluentPut("end_time", RewardApi.time(c.endTime)));
				}
			}
			return ok("list", page(all, q));
		});
		routes.put("543", (p, q) -> {
			User u = p.user(q);
			JSONArray list = new JSONArray();
			for (RedPacket r : p.redPackets) {
				if (r.userId == u.id && usable(r)) {
					list.add(new JSONObject(true).fluentPut("appSign", addSign(r.id, "red")).fluentPut("red_packet_name", r.name)
							.fluentPut("status", r.status).fluentPut("amount", r.amount).fluentPut("use_rule", r.minInvest)
							.fluentPut("limit_day", r.limitDays).fluentPut("limit_time", RewardApi.time(r.endTime))
							.fluentPut("time", RewardApi.time(r.time)));
				}
			}
			return ok("list", list);
		});
		// type 1 借款合同，2 出借合同（investId）；bidId 为标的 id 或其标识
		routes.put("236", (p, q) -> {
			String s = need(q, "bidId");
			Bid b = p.bid(s.startsWith("b_") ? decodeSign(s, "b") : num(s, -1));
			if (b == null) {
				throw refuse(-3, "标的不存在");
			}
			if (b.status < 4) {
				throw refuse(-50, "满标后才生成合同");
			}
			User borrower = p.user(b.userId);
			String html = "<p>借款标：" + b.bidNo + " " + b.title + "</p><p>借款人：" + (borrower == null ? "（平台推荐借款人）" : borrower.userName)
					+ "</p><p>借款金额：" + (long) b.amount + " 元，年利率：" + b.apr + "%，期限：" + b.period + b.periodUnit + "，还款方式："
					+ b.repayType + "</p>";
			String title = "借款合同";
			if ("2".equals(q.get("type"))) {
				long id = needId(q, "investId", "invest");
				Invest inv = null;
				for (Invest i : p.invests) {
					inv = i.id == id && i.bidId == b.id ? i : inv;
				}
				if (inv == null) {
					throw refuse(-3, "投资不存在");
				}
				title = "出借合同";
				html += "<p>出借人：" + p.user(inv.userId).userName + "，出借金额：" + inv.amount + " 元</p>";
			}
			return ok("htmlTitle", title, "html", "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3>" + html
					+ "<p>借款人应按还款计划按期归还本息。</p></body></html>");
		});
	}

	/** 列表与详情共有的各项（app 的 FinancialInfo） */
	private static JSONObject info(Bid b) {
		return new JSONObject(true).fluentPut("bidIdSign", addSign(b.id, "b")).fluentPut("bidNo", b.bidNo).fluentPut("title", b.title)
				.fluentPut("amount", (long) b.amount).fluentPut("hasInvestedAmount", (long) b.invested)
				.fluentPut("loanSchedule", (int) (b.invested * 100 / b.amount)).fluentPut("apr", b.apr).fluentPut("period", b.period)
				.fluentPut("periodUnit", b.periodUnit).fluentPut("minInvestAmount", (long) b.minInvest).fluentPut("status", b.status)
				.fluentPut("preRelease", b.preRelease);
	}

	private static Bid bid(Platform p, Map<String, String> q) {
		Bid b = p.bid(needId(q, "bidIdSign", "b"));
		if (b == null) {
			throw refuse(-3, "标的不存在");
		}
		return b;
	}

	/** 可选的记录标识：空为 0，无法解出时拒绝 */
	private static long sign(Map<String, String> q, String name, String kind) {
		String s = q.get(name);
		return s == null || s.trim().isEmpty() ? 0 : needId(q, name, kind);
	}

	static boolean usable(RedPacket r) {
		return "RECEIVED".equals(r.status) && (r.endTime == null || r.endTime.after(new Date()));
	}

	static boolean usable(Coupon c) {
		return "UNUSED".equals(c.status) && (c.endTime == null || c.endTime.after(new Date()));
	}

	private static void record(Platform p, User u, String summary, double amount) {
		p.transaction(u, 3, summary, amount);
	}

	private static void bills(Platform p, Bid b, long userId, long investId, double amount, double apr) {
		for (Bill x : plan(b, amount, apr)) {
			x.id = p.nextId();
			x.userId = userId;
			x.bidId = b.id;
			x.investId = investId;
			p.bills.add(x);
		}
	}

	/**
	 * amount 按年利率 apr（%）与标的的期限、还款方式，自标的发布时（time）起的各期（period、principal、interest、repayTime）：
	 * 按月的等额本息、先息后本（按月付息，到期还本）；一次性还本付息与按天的标只有一期，按天的以一年 360 天计息。
	 */
	static List<Bill> plan(Bid b, double amount, double apr) {
		boolean month = "个月".equals(b.periodUnit);
		int n = month && !"一次性还本付息".equals(b.repayType) ? b.period : 1;
		double r = apr / 1200, left = amount, pay = amount * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
		List<Bill> list = new ArrayList<>();
		for (int k = 1; k <= n; k++) {
			Bill x = new Bill();
			x.period = k;
			Calendar c = Calendar.getInstance();
			c.setTime(b.time);
			c.add(month ? Calendar.MONTH : Calendar.DATE, n == 1 ? b.period : k);
			x.repayTime = c.getTime();
			x.interest = round(n > 1 ? left * r : month ? amount * r * b.period : amount * apr / 100 / 360 * b.period);
			x.principal = k == n ? round(left) : "等额本息".equals(b.repayType) ? round(pay - x.interest) : 0;
			left = round(left - x.principal);
			list.add(x);
		}
		return list;
	}

	/** 一个标的投资记录，新的在前，分页（324，体验标的 343 也用） */
	static JSONArray records(Platform p, Bid b, Map<String, String> q) {
		List<Invest> all = new ArrayList<>();
		for (Invest i : p.invests) {
			if (i.bidId == b.id) {
				all.add(0, i);
			}
		}
		JSONArray records = new JSONArray();
		for (Invest i : page(all, q)) {
			records.add(new JSONObject(true).fluentPut("name", p.user(i.userId).userName).fluentPut("time", i.time.getTime())
					.fluentPut("amount", i.amount).fluentPut("client", "Android"));
		}
		return records;
	}
}
