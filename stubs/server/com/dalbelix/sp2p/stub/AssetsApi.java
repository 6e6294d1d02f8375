package com.dalbelix.sp2p.stub;

import java.util.Map;

// 替身：平台服务器的资产管理（投资、借款、账单）接口，OPT 231-239, 242, 2313, 2314
class AssetsApi {

	static void register(Map<String, Api> routes) {
	}
}
