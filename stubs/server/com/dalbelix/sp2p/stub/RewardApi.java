package com.dalbelix.sp2p.stub;

import static com.dalbelix.sp2p.stub.Api.addSign;
import static com.dalbelix.sp2p.stub.Api.needId;
import static com.dalbelix.sp2p.stub.Api.ok;
import static com.dalbelix.sp2p.stub.Api.page;
import static com.dalbelix.sp2p.stub.Api.refuse;
import static com.dalbelix.sp2p.stub.Api.round;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.stub.Platform.Bid;
import com.dalbelix.sp2p.stub.Platform.Coupon;
import com.dalbelix.sp2p.stub.Platform.Cps;
import com.dalbelix.sp2p.stub.Platform.Invest;
import com.dalbelix.sp2p.stub.Platform.RedPacket;
import com.dalbelix.sp2p.stub.Platform.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

// 替身：平台服务器的奖励、红包、加息券与邀请接口，OPT 271-274, 541, 542, 522, 551-553
class RewardApi {

	static final double EVERY_GRANT = 1000, REBATE_INVEST = 5, DISCOUNT_INVEST = 9.5;
	static final long DAY = 86400000L;

	static void register(Map<String, Api> routes) {
		routes.put("271", (p, q) -> account(settle(p, p.user(q))));
		// 体验标上的投资即奖励记录
		routes.put("272", (p, q) -> {
			User u = settle(p, p.user(q));
			List<JSONObject> all = new ArrayList<>();
			for (Invest i : p.invests) {
				Bid b = p.bid(i.bidId);
				if (i.userId == u.id && b.experience) {
					all.add(new JSONObject(true).fluentPut("title", b.title).fluentPut("invest_amount", i.amount)
							.fluentPut("income", income(i, b)).fluentPut("invest_time", i.time.getTime())
							.fluentPut("repayment_time", end(i, b)).fluentPut("status", i.status == 0 ? "收益中" : "已还款"));
				}
			}
			return ok("investRecord", page(all, q));
		});
		routes.put("273", (p, q) -> {
			User u = p.user(q);
			if (u.expCount <= 0) {
				throw refuse(-31, "体验金已领完");
			}
			u.expCount--;
			u.expAmount += EVERY_GRANT;
			return account(u).fluentPut("every_grant", EVERY_GRANT);
		});
		routes.put("274", (p, q) -> {
			User u = settle(p, p.user(q));
			if (u.rewardBalance <= 0) {
				throw refuse(-32, "兑换金额超出可兑换收益");
			}
			credit(p, u, "奖励兑换", u.rewardBalance);
			u.rewardBalance = 0;
			return account(u);
		});
		routes.put("541", (p, q) -> {
			User u = p.user(q);
			JSONArray list = new JSONArray();
			for (RedPacket r : p.redPackets) {
				if (r.userId == u.id) {
					String sign = addSign(r.id, "red");
					list.add(new JSONObject(true).fluentPut("appSign", sign).fluentPut("appKey", sign)
							.fluentPut("red_packet_name", r.name).fluentPut("status", expired(r) ? "EXPIRED" : r.status)
							.fluentPut("amount", r.amount).fluentPut("use_rule", r.minInvest).fluentPut("limit_day", r.limitDays)
							.fluentPut("limit_time", time(r.endTime)).fluentPut("time", time(r.time)));
				}
			}
			return ok("list", list);
		});
		routes.put("542", (p, q) -> {
			User u = p.user(q);
			long id = needId(q, "key", "red");
			for (RedPacket r : p.redPackets) {
				if (r.id == id && r.userId == u.id) {
					if (expired(r)) {
						r.status = "EXPIRED";
						throw refuse(-34, "红包已过期");
					}
					if (!"UNRECEIVED".equals(r.status)) {
						throw refuse(-33, "红包已领取");
					}
					r.status = "RECEIVED";
					r.endTime = new Date(System.currentTimeMillis() + r.limitDays * DAY);
					return ok("msg", "领取成功");
				}
			}
			throw refuse(-3, "红包不存在");
		});
		// type：0 未使用，1 使用中，2 已使用，3 已过期
		routes.put("522", (p, q) -> {
			User u = p.user(q);
			List<JSONObject> all = new ArrayList<>();
			for (Coupon c : p.coupons) {
				boolean over = "EXPIRED".equals(c.status) || "UNUSED".equals(c.status) && c.endTime != null && c.endTime.before(new Date());
				int kind = over ? 3 : "IN_USED".equals(c.status) ? 1 : "ALREADY_USED".equals(c.status) ? 2 : 0;
				if (c.userId == u.id && String.valueOf(kind).equals(q.get("type"))) {
					all.add(new JSONObject(true).fluentPut("appSign", addSign(c.id, "coupon")).fluentPut("rate_id", c.id)
							.fluentPut("name", c.name).fluentPut("rate", c.rate).fluentPut("employ_rule", c.minInvest)
							.fluentPut("end_time", time(c.endTime)));
				}
			}
			return ok("list", page(all, q));
		});
		routes.put("551", (p, q) -> {
			User u = p.user(q);
			List<JSONObject> all = new ArrayList<>();
			for (Cps c : p.cps) {
				if (c.userId == u.id) {
					User v = p.user(c.invitedId);
					all.add(new JSONObject(true).fluentPut("appSign", addSign(c.id, "cps"))
							.fluentPut("userName", v == null ? "" : v.userName).fluentPut("total_rebate", c.total)
							.fluentPut("recivable_rebate", c.reward).fluentPut("time", time(c.time))
							.fluentPut("end_time", time(c.endTime)));
				}
			}
			return ok("mobile", u.mobile, "qrCodeUrl", p.baseUrl + "/app/pages/newbie?invitationCode=" + u.mobile,
					"sysNowTime", time(new Date()), "rebateReg", Cps.REBATE_REG, "rebateInvest", REBATE_INVEST,
					"discountInvest", DISCOUNT_INVEST, "cpsAccount", new JSONObject().fluentPut("id", u.id).fluentPut("balance", u.cpsBalance),
					"list", new JSONObject().fluentPut("page", page(all, q)));
		});
		// 领取一个邀请的返佣，进 CPS 账户
		routes.put("552", (p, q) -> {
			User u = p.user(q);
			long id = needId(q, "appSign", "cps");
			for (Cps c : p.cps) {
				if (c.id == id && c.userId == u.id) {
					if (c.reward <= 0) {
						throw refuse(-35, "暂无可领取的返佣");
					}
					u.cpsBalance = round(u.cpsBalance + c.reward);
					c.reward = 0;
					return ok("msg", "领取成功");
				}
			}
			throw refuse(-3, "邀请记录不存在");
		});
		routes.put("553", (p, q) -> {
			User u = p.user(q);
			if (u.cpsBalance <= 0) {
				throw refuse(-36, "暂无可兑换金额");
			}
			credit(p, u, "推广返佣兑换", u.cpsBalance);
			u.cpsBalance = 0;
			return ok("msg", "兑换成功");
		});
	}

	/** 到期的体验标投资：收益记入可兑换的奖励（本金归平台） */
	static User settle(Platform p, User u) {
		for (Invest i : p.invests) {
			Bid b = p.bid(i.bidId);
			if (i.userId == u.id && b.experience && i.status == 0 && end(i, b) <= System.currentTimeMillis()) {
				u.rewardBalance = round(u.rewardBalance + income(i, b));
				i.status = 1;
			}
		}
		return u;
	}

	static long end(Invest i, Bid b) {
		return i.time.getTime() + b.period * ("天".equals(b.periodUnit) ? DAY : 30 * DAY);
	}

	static double income(Invest i, Bid b) {
		return round(i.amount * b.apr / 100 * (end(i, b) - i.time.getTime()) / DAY / 365);
	}

	/** 入账到余额，记为交易（type 4） */
	static void credit(Platform p, User u, String summary, double amount) {
		u.balance = round(u.balance + amount);
		p.transaction(u, 4, summary, amount);
	}

	static JSONObject account(User u) {
		return ok("amount", u.expAmount, "count", u.expCount, "balance", u.rewardBalance);
	}

	static boolean expired(RedPacket r) {
		return "EXPIRED".equals(r.status) || "UNRECEIVED".equals(r.status) && r.endTime != null && r.endTime.before(new Date());
	}

	static JSONObject time(Date d) {
		return d == null ? null : new JSONObject().fluentPut("time", d.getTime());
	}
}
