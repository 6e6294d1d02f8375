package com.dalbelix.sp2p.stub;

import java.util.Map;

// 替身：平台服务器的奖励、红包、加息券与邀请接口，OPT 271-274, 541, 542, 522, 551-553
class RewardApi {

	static void register(Map<String, Api> routes) {
	}
}
