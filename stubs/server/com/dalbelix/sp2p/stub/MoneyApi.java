package com.dalbelix.sp2p.stub;

import java.util.Map;

// 替身：平台服务器的充值、提现、银行卡接口，OPT 211-224, 241
class MoneyApi {

	static void register(Map<String, Api> routes) {
	}
}
