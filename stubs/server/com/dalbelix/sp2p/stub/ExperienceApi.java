package com.dalbelix.sp2p.stub;

import static com.dalbelix.sp2p.stub.Api.need;
import static com.dalbelix.sp2p.stub.Api.num;
import static com.dalbelix.sp2p.stub.Api.ok;
import static com.dalbelix.sp2p.stub.Api.refuse;

import com.dalbelix.sp2p.stub.Platform.Bid;
import com.dalbelix.sp2p.stub.Platform.User;

import java.util.Map;

// 替身：平台服务器的体验标接口，OPT 341（体验标）、342（介绍）、343（投资记录）、344（以体验金投资）。expBidId 为标的 id
class ExperienceApi {

	static void register(Map<String, Api> routes) {
		routes.put("341", (p, q) -> {
			Bid b = expBid(p, q);
			return ok("expBidId", String.valueOf(b.id), "title", b.title, "apr", b.apr, "period", b.period,
					"min_invest_amount", String.valueOf((long) b.minInvest), "repayment_type", b.repayType, "is_overdue", closed(b));
		});
		routes.put("342", (p, q) -> ok("bidDetail", expBid(p, q).description));
		routes.put("343", (p, q) -> ok("investRecord", InvestApi.records(p, expBid(p, q), q)));
		routes.put("344", (p, q) -> {
			User u = p.user(q);
			Bid b = expBid(p, q);
			int amt = num(need(q, "investAmt"), 0);
			if (closed(b)) {
				throw refuse(-1, "该体验标已结束");
			}
			if (amt <= 0) {
				throw refuse(-1, "请输入投资金额");
			}
			if (amt < b.minInvest && amt != b.amount - b.invested) {
				throw refuse(-1, "投资金额应不低于" + (long) b.minInvest + "元");
			}
			if (amt > u.expAmount) {
				throw refuse(-1, "体验金不足");
			}
			u.expAmount -= amt;
			p.invest(u, b, amt);
			return ok("msg", "投资成功");
		});
	}

	private static Bid expBid(Platform p, Map<String, String> q) {
		Bid b = p.bid(num(need(q, "expBidId"), -1));
		if (b == null || !b.experience) {
			throw refuse(-3, "体验标不存在");
		}
		return b;
	}

	/** 不在投标中或已投满 */
	private static boolean closed(Bid b) {
		return b.status != 1 || b.invested >= b.amount;
	}
}
