package com.dalbelix.sp2p.stub;

import java.util.Map;

// 替身：平台服务器的体验标接口，OPT 341-344
class ExperienceApi {

	static void register(Map<String, Api> routes) {
	}
}
