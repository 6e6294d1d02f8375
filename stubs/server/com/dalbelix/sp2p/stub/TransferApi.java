package com.dalbelix.sp2p.stub;

import static com.dalbelix.sp2p.stub.Api.addSign;
import static com.dalbelix.sp2p.stub.Api.needId;
import static com.dalbelix.sp2p.stub.Api.ok;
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
 * 替身：平台服务器的债权转让接口，OPT 331（转让列表，新的在前）、332（转让详情）、333（转让所涉投资的还款计划）、
 * 334（购买：不能买自己的、余额不足、已转让或已结束时拒绝；否则买方付款、卖方收款、投资与未还账单归买方）、2312（转让协议）。
 */
class TransferApi {

	static void register(Map<String, Api> routes) {
		routes.put("331", (p, q) -> {
			List<Object> rows = new ArrayList<>();
			for (Debt d : p.debts) {
				rows.add(0, row(p, d));
			}
			return ok("records", Api.page(rows, q));
		});
		routes.put("332", (p, q) -> {
			JSONObject o = ok();
			o.putAll(row(p, debt(p, q)));
			return o;
		});
		routes.put("333", (p, q) -> {
			List<Bill> bills = AssetsApi.bills(p, invest(p, needId(q, "investId", "invest")));
			List<JSONObject> rows = new ArrayList<>();
			for (Bill b : bills) {
				rows.add(new JSONObject(true).fluentPut("period", b.period).fluentPut("totalPeriod", bills.size())
						.fluentPut("principalInterest", round(b.principal + b.interest))
						.fluentPut("repaymentTime", b.repayTime == null ? 0 : b.repayTime.getTime()));
			}
			return ok("records", rows);
		});
		routes.put("334", (p, q) -> {
			User buyer = p.user(q);
			Debt d = debt(p, q);
			if (!onSale(d)) {
				throw refuse(-31, "该债权已转让或已结束");
			}
			if (d.userId == buyer.id) {
				throw refuse(-32, "不能购买自己转让的债权");
			}
			if (buyer.balance < d.price) {
				throw refuse(-33, "可用余额不足，请先充值");
			}
			buyer.balance = round(buyer.balance - d.price);
			User seller = p.user(d.userId);
			seller.balance = round(seller.balance + d.price);
			Invest inv = invest(p, d.investId);
			for (Bill b : unpaid(p, inv)) {
				b.userId = buyer.id;
			}
			inv.userId = buyer.id;
			d.buyerId = buyer.id;
			d.status = 2;
			d.dealTime = new Date();
			return ok("msg", "购买成功");
		});
		routes.put("2312", (p, q) -> {
			Debt d = debt(p, q);
			User seller = p.user(d.userId), buyer = p.user(d.buyerId);
			JSONObject r = row(p, d);
			return ok("htmlTitle", "债权转让协议", "html", "<html><head><meta charset=\"utf-8\"></head><body><h3>债权转让协议</h3>"
					+ "<p>编号：" + r.get("debt_transfer_no") + "</p><p>转让方：" + seller.userName + "</p><p>受让方："
					+ (buyer == null ? "（待定）" : buyer.userName) + "</p><p>借款标：" + r.get("title") + "</p><p>债权本金："
					+ r.get("debt_amount") + " 元，转让价格：" + r.get("transfer_price") + " 元</p>"
					+ "<p>转让成交后，该笔出借的未还本息归受让方所有。</p></body></html>");
		});
	}

	private static Debt debt(Platform p, Map<String, String> q) {
		long id = needId(q, "debtId", "debt");
		for (Debt d : p.debts) {
			if (d.id == id) {
				return d;
			}
		}
		throw refuse(-3, "债权转让不存在");
	}

	private static Invest invest(Platform p, long id) {
		for (Invest i : p.invests) {
			if (i.id == id) {
				return i;
			}
		}
		throw refuse(-3, "投资不存在");
	}

	/** 某笔投资未还的账单（按期数） */
	private static List<Bill> unpaid(Platform p, Invest inv) {
		List<Bill> list = new ArrayList<>();
		for (Bill b : AssetsApi.bills(p, inv)) {
			if (b.realRepayTime == null) {
				list.add(b);
			}
		}
		return list;
	}

	private static boolean onSale(Debt d) {
		return d.status == 1 && d.endTime != null && d.endTime.getTime() > System.currentTimeMillis();
	}

	/** 列表与详情的一项：债权本金为未还账单的本金，期数为未还期数 */
	private static JSONObject row(Platform p, Debt d) {
		Invest inv = invest(p, d.investId);
		Bid bid = p.bid(inv.bidId);
		List<Bill> unpaid = unpaid(p, inv);
		double principal = 0;
		for (Bill b : unpaid) {
			principal += b.principal;
		}
		return new JSONObject(true).fluentPut("debtId", addSign(d.id, "debt")).fluentPut("debt_transfer_no", "ZQ" + d.id)
				.fluentPut("title", d.title != null ? d.title : bid.title).fluentPut("transfer_price", String.format("%.2f", d.price))
				.fluentPut("debt_amount", round(principal)).fluentPut("end_time", d.endTime == null ? 0 : d.endTime.getTime())
				.fluentPut("period", unpaid.size()).fluentPut("status", d.status)
				.fluentPut("bid_id", String.valueOf(bid.id)).fluentPut("invest_id", String.valueOf(inv.id));
	}
}
