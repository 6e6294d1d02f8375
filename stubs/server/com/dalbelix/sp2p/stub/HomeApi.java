package com.dalbelix.sp2p.stub;

import java.util.Map;

// 替身：平台服务器的首页与“更多”接口，OPT 511, 411, 421
class HomeApi {

	static void register(Map<String, Api> routes) {
	}
}
