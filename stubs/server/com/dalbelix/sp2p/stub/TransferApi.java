package com.dalbelix.sp2p.stub;

import java.util.Map;

// 替身：平台服务器的债权转让接口，OPT 331-334, 2312
class TransferApi {

	static void register(Map<String, Api> routes) {
	}
}
