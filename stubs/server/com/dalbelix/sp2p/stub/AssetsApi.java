package com.dalbelix.sp2p.stub;

import static com.dalbelix.sp2p.stub.Api.addSign;
import static com.dalbelix.sp2p.stub.Api.need;
import static com.dalbelix.sp2p.stub.Api.needId;
import static com.dalbelix.sp2p.stub.Api.ok;
import static com.dalbelix.sp2p.stub.Api.page;
import static com.dalbelix.sp2p.stub.Api.refuse;
import static com.dalbelix.sp2p.stub.Api.round;

import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.stub.Platform.Bid;
import com.dalbelix.sp2p.stub.Platform.Bill;
import com.dalbelix.sp2p.stub.Platform.Debt;
import com.dalbelix.sp2p.stub.Platform.Invest;
import com.dalbelix.sp2p.stub.Platform.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 替身：平台服务器的资产管理接口。231 我的投资、232 投资账单、233 我的借款、234 借款账单、235 还款（余额不足或已还时拒绝；
 * 否则借款人付清该期，各投资人同期账单回款）、237 投资账单详情、238 借款账单详情、239 我的转让（debtOf 1）/受让（debtOf 0）、
 * 242 回款计划（未回款账单）、2313 投资的可转让债权、2314 申请转让（价格超出范围或已在转让中时拒绝，否则为转让中的债权）。
 * 账单由 321 生成（投资人的 investId 为投资 id，借款人的为 0；缺时照 InvestApi.plan 补上），realRepayTime 非空即已还。
 */
class AssetsApi {

	static void register(Map<String, Api> routes) {
		routes.put("231", (p, q) -> {
			User u = p.user(q);
			List<JSONObject> rows = new ArrayList<>();
			for (Invest i : p.invests) {
				Bid b = p.bid(i.bidId);
				if (i.userId == u.id && !b.experience) {
					List<Bill> bills = bills(p, i);
					rows.add(0, bid(b, "investId", i.id).fluentPut("amount", i.amount).fluentPut("releaseTime",
							new JSONObject().fluentPut("time", b.time.getTime())).fluentPut("alreadRepay", bills.size() - unpaid(bills).size())
							.fluentPut("totalPay", bills.size()).fluentPut("canBeTransed", onSale(p, i) == null && !unpaid(bills).isEmpty()));
				}
			}
			return ok("records", page(rows, q));
		});
		routes.put("232", (p, q) -> {
			List<JSONObject> rows = new ArrayList<>();
			for (Bill b : bills(p, invest(p, q, p.user(q)))) {
				rows.add(investBill(b, 0));
			}
			return ok("billList", rows);
		});
		routes.put("233", (p, q) -> {
			User u = p.user(q);
			List<JSONObject> rows = new ArrayList<>();
			for (Bid b : p.bids) {
				if (b.userId == u.id) {
					List<Bill> bills = bills(p, b);
					rows.add(0, bid(b, "amount", b.amount).fluentPut("releaseTime", b.time.getTime())
							.fluentPut("has_repayment_bill", bills.size() - unpaid(bills).size()).fluentPut("total_repayment_bill", bills.size()));
				}
			}
			return ok("records", page(rows, q));
		});
		routes.put("234", (p, q) -> {
			List<JSONObject> rows = new ArrayList<>();
			for (Bill b : bills(p, loan(p, needId(q, "bidId", "b"), p.user(q)))) {
				rows.add(loanBill(b));
			}
			return ok("records", rows);
		});
		routes.put("235", (p, q) -> {
			User u = p.user(q);
			Bill bill = loanBill(p, q, u);
			double sum = round(bill.principal + bill.interest);
			if (bill.realRepayTime != null) {
				throw refuse(-1, "账单已还款");
			}
			if (u.balance < sum) {
				throw refuse(-1, "可用余额不足，请先充值");
			}
			u.balance = round(u.balance - sum);
			bill.realRepayTime = new Date();
			for (Invest i : p.invests) {
				for (Bill b : unpaid(i.bidId == bill.bidId ? bills(p, i) : new ArrayList<Bill>())) {
					User owner = p.user(b.userId);
					if (b.period == bill.period && owner != null) {
						b.realRepayTime = bill.realRepayTime;
						owner.balance = round(owner.balance + b.principal + b.interest);
					}
				}
			}
			return ok("msg", "还款成功,请核对账单");
		});
		routes.put("237", (p, q) -> {
			for (Bill b : p.bills) {
				if (String.valueOf(b.id).equals(q.get("billInvestId")) && b.investId != 0) {
					return ok("billInvestInfo", investBill(b, 0), "totalPeriod", bills(p, invest(p, b.investId)).size());
				}
			}
			throw refuse(-1, "账单不存在");
		});
		routes.put("238", (p, q) -> {
			Bill b = loanBill(p, q, p.user(q));
			return ok("billInfo", loanBill(b).fluentPut("period", String.valueOf(b.period)).fluentPut("status",
					b.realRepayTime == null ? 0 : 2).fluentPut("realRepaymentTime", time(b.realRepayTime)),
					"totalPeriod", bills(p, p.bid(b.bidId)).size());
		});
		routes.put("239", (p, q) -> {
			User u = p.user(q);
			String of = need(q, "debtOf");
			if (!of.equals("0") && !of.equals("1")) {
				throw refuse(-1, "债权类型有误");
			}
			List<JSONObject> rows = new ArrayList<>();
			for (Debt d : p.debts) {
				if (of.equals("1") ? d.userId == u.id : d.buyerId == u.id) {
					Invest i = invest(p, d.investId);
					List<Bill> left = unpaid(bills(p, i));
					double principal = 0;
					for (Bill b : left) {
						principal += b.principal;
					}
					rows.add(0, new JSONObject(true).fluentPut("debtId", addSign(d.id, "debt")).fluentPut("title", d.title)
							.fluentPut("debt_amount", String.format("%.2f", principal)).fluentPut("transfer_price", String.format("%.2f", d.price))
							.fluentPut("transfer_period", left.size()).fluentPut("transaction_time", time(d.dealTime)).fluentPut("status", d.status)
							.fluentPut("statusStr", d.status == 2 ? "已转让" : onSale(p, i) == d ? "转让中" : "已结束"));
				}
			}
			return ok("records", page(rows, q));
		});
		routes.put("242", (p, q) -> {
			User u = p.user(q);
			List<Bill> due = new ArrayList<>();
			for (Invest i : p.invests) {
				if (i.userId == u.id && !p.bid(i.bidId).experience) {
					due.addAll(unpaid(bills(p, i)));
				}
			}
			due.sort((a, b) -> a.repayTime.compareTo(b.repayTime));
			List<JSONObject> rows = new ArrayList<>();
			for (Bill b : page(due, q)) {
				rows.add(investBill(b, bills(p, invest(p, b.investId)).size()));
			}
			return ok("records", rows);
		});
		routes.put("2313", (p, q) -> {
			Invest i = invest(p, needId(q, "investId", "invest"));
			double[] debt = debt(p, i);
			return ok("investId", addSign(i.id, "invest"), "debtAmount", String.format("%.2f", debt[0] + debt[1]),
					"debtPrincipal", String.format("%.2f", debt[0]), "debtInterest", String.format("%.2f", debt[1]), "period", (int) debt[2]);
		});
		routes.put("2314", (p, q) -> {
			Invest i = invest(p, q, p.user(q));
			double[] debt = debt(p, i);
			String title = need(q, "title");
			int days = Api.num(q.get("period"), 0);
			double price = Api.num(q.get("transferPrice"), 0), min = Math.ceil(debt[0] / 2), max = Math.floor(debt[0] + debt[1]);
			if (title.length() < 2 || title.length() > 20) {
				throw refuse(-1, "转让标题长度为2~20位字符");
			}
			if (days < 1 || days > 7) {
				throw refuse(-1, "转让有效期为1~7天");
			}
			if (price < min || price > max) {
				throw refuse(-1, String.format("转让价格须在 %.0f~%.0f 元之间", min, max));
			}
			Debt d = new Debt();
			d.id = p.nextId();
			d.userId = i.userId;
			d.investId = i.id;
			d.title = title;
			d.price = price;
			d.status = 1;
			d.endTime = new Date(System.currentTimeMillis() + days * 86400000L);
			p.debts.add(d);
			return ok("msg", "债权转让申请成功，请等待审核结果");
		});
	}

	/** 标的的共同字段，外加一对键值 */
	private static JSONObject bid(Bid b, String k, Object v) {
		return new JSONObject(true).fluentPut(k, v).fluentPut("bidId", addSign(b.id, "b")).fluentPut("bidNo", b.bidNo)
				.fluentPut("title", b.title).fluentPut("apr", b.apr).fluentPut("period", b.period).fluentPut("periodUnit", b.periodUnit)
				.fluentPut("repaymentType", b.repayType).fluentPut("status", b.status)
				.fluentPut("statusStr", b.status == 4 ? "还款中" : b.status == 5 ? "已还款" : "投标中");
	}

	private static JSONObject investBill(Bill b, int total) {
		return new JSONObject(true).fluentPut("bidId", String.valueOf(b.bidId)).fluentPut("billInvestId", String.valueOf(b.id))
				.fluentPut("billInvestNo", "H" + b.id).fluentPut("receiveCorpus", b.principal).fluentPut("receiveInterest", b.interest)
				.fluentPut("receiveTime", time(b.repayTime)).fluentPut("period", b.period).fluentPut("totalPeriod", total)
				.fluentPut("loanFee", 0).fluentPut("realReceiveTime", time(b.realRepayTime))
				.fluentPut("statusStr", b.realRepayTime == null ? "未回款" : "已回款");
	}

	private static JSONObject loanBill(Bill b) {
		return new JSONObject(true).fluentPut("billNo", "J" + b.id).fluentPut("billIdSign", addSign(b.id, "bill"))
				.fluentPut("bidId", addSign(b.bidId, "b")).fluentPut("repaymentCorpus", b.principal)
				.fluentPut("repaymentInterest", b.interest).fluentPut("repaymentTime", time(b.repayTime));
	}

	private static long time(Date d) {
		return d == null ? 0 : d.getTime();
	}

	/** 请求中 investId（签名）所指、属于 u 的投资 */
	private static Invest invest(Platform p, Map<String, String> q, User u) {
		Invest i = invest(p, needId(q, "investId", "invest"));
		if (i.userId != u.id) {
			throw refuse(-1, "投资不存在");
		}
		return i;
	}

	private static Invest invest(Platform p, long id) {
		for (Invest i : p.invests) {
			if (i.id == id) {
				return i;
			}
		}
		throw refuse(-1, "投资不存在");
	}

	private static Bid loan(Platform p, long bidId, User u) {
		Bid b = p.bid(bidId);
		if (b == null || b.userId != u.id) {
			throw refuse(-1, "借款不存在");
		}
		return b;
	}

	/** 请求中 billIdSign 所指、u 的借款的一期账单 */
	private static Bill loanBill(Platform p, Map<String, String> q, User u) {
		long id = needId(q, "billIdSign", "bill");
		for (Bill b : p.bills) {
			if (b.id == id && b.investId == 0) {
				loan(p, b.bidId, u);
				return b;
			}
		}
		throw refuse(-1, "账单不存在");
	}

	/** 投资正在转让中的债权，没有则为 null */
	private static Debt onSale(Platform p, Invest i) {
		for (Debt d : p.debts) {
			if (d.investId == i.id && d.status == 1 && d.endTime.after(new Date())) {
				return d;
			}
		}
		return null;
	}

	/** 可转让的债权：{待收本金, 待收利息, 待收期数}；已在转让中或已收完时拒绝 */
	private static double[] debt(Platform p, Invest i) {
		if (onSale(p, i) != null) {
			throw refuse(-1, "该投资已在转让中");
		}
		double[] r = new double[3];
		for (Bill b : unpaid(bills(p, i))) {
			r[0] += b.principal;
			r[1] += b.interest;
			r[2]++;
		}
		r[0] = round(r[0]);
		r[1] = round(r[1]);
		if (r[2] == 0) {
			throw refuse(-1, "该投资已没有待收的债权");
		}
		return r;
	}

	private static List<Bill> unpaid(List<Bill> bills) {
		List<Bill> r = new ArrayList<>();
		for (Bill b : bills) {
			if (b.realRepayTime == null) {
				r.add(b);
			}
		}
		return r;
	}

	/** 投资人的回款账单 */
	static List<Bill> bills(Platform p, Invest i) {
		return bills(p, p.bid(i.bidId), i.id, i.userId, i.amount);
	}

	/** 借款人的还款账单（满标后才有） */
	static List<Bill> bills(Platform p, Bid b) {
		return bills(p, b, 0, b.userId, b.status >= 4 ? b.amount : 0);
	}

	/** 已有账单按期数列出；还没有时（如状态是直接放进平台的）按 InvestApi.plan 生成 */
	private static List<Bill> bills(Platform p, Bid bid, long investId, long userId, double amount) {
		List<Bill> r = new ArrayList<>();
		for (Bill b : p.bills) {
			if (b.investId == investId && (investId != 0 || b.bidId == bid.id)) {
				r.add(b);
			}
		}
		for (Bill b : r.isEmpty() && amount > 0 ? InvestApi.plan(bid, amount, bid.apr) : new ArrayList<Bill>()) {
			b.id = p.nextId();
			b.userId = userId;
			b.bidId = bid.id;
			b.investId = investId;
			p.bills.add(b);
			r.add(b);
		}
		r.sort((a, b) -> a.period - b.period);
		return r;
	}
}
