package com.dalbelix.sp2p.stub;

import java.util.Map;

// 替身：平台服务器的理财（标的、投资）接口，OPT 311, 312, 321, 322, 323, 324, 521, 543, 236
class InvestApi {

	static void register(Map<String, Api> routes) {
	}
}
