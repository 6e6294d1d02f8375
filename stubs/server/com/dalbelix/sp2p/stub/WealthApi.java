package com.dalbelix.sp2p.stub;

import java.util.Map;

// 替身：平台服务器的我的财富与账户资料接口，OPT 251-263, 114, 532 及头像上传
class WealthApi {

	static void register(Map<String, Api> routes) {
	}
}
