package com.dalbelix.sp2p.stub;

import static com.dalbelix.sp2p.stub.Api.addSign;
import static com.dalbelix.sp2p.stub.Api.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.stub.Platform.Banner;
import com.dalbelix.sp2p.stub.Platform.Bid;

import java.util.Map;

/**
 * 替身：平台服务器的首页与“更多”接口，OPT 511（广告、推荐的标与转让、体验标）、411（关于我们）、421（客服热线）。
 */
class HomeApi {

	static void register(Map<String, Api> routes) {
		routes.put("511", (p, q) -> {
			JSONArray banners = new JSONArray(), invests = new JSONArray();
			for (Banner b : p.banners) {
				// 广告页的地址给全：app 直接打开它；图片地址由 app 接在根地址之后
				banners.add(new JSONObject(true).fluentPut("url", b.url.startsWith("/") ? p.baseUrl + b.url : b.url)
						.fluentPut("image_url", b.image_url));
			}
			JSONObject exp = null;
			for (Bid b : p.bids) {
				JSONObject o = new JSONObject(true).fluentPut("title", b.title).fluentPut("apr", b.apr)
						.fluentPut("period", b.period).fluentPut("periodUnit", b.periodUnit).fluentPut("status", b.status);
				if (!b.experience) {
					invests.add(o.fluentPut("bidIdSign", addSign(b.id, "b")).fluentPut("preRelease", b.preRelease));
				} else if (exp == null) {
					exp = o.fluentPut("expBidId", String.valueOf(b.id)).fluentPut("min_invest_amount", String.valueOf((long) b.minInvest))
							.fluentPut("is_overdue", b.status != 1 || b.invested >= b.amount);
				}
			}
			// 转让：转让列表（331）的第一页，新的在前
			return ok("banners", banners, "invests", invests, "debts", routes.get("331").handle(p, q).get("records"), "expBid", exp);
		});
		routes.put("411", (p, q) -> ok("html", p.texts.get("aboutUs")));
		routes.put("421", (p, q) -> ok("companyTel", p.texts.get("hotline")));
	}
}
