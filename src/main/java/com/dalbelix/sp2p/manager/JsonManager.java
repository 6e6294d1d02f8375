/*
 * Reads the msg text from a server JSON reply.
 */
package com.dalbelix.sp2p.manager;

import com.dalbelix.sp2p.utils.L;

import org.json.JSONObject;

/**
 * json解析类
 * 
 */
public class JsonManager {

	/**
	 * 获取jsonobject的msg属性值
	 * 
	 * @param jobj
	 */
	public static String getMsg(JSONObject jobj) {
		String msg = null;
		try {
			// optString gives an empty string when msg is absent; a null jobj throws here, is
			// caught and logged, and null is returned.
			msg = jobj.optString("msg");
		} catch (Exception e) {
			e.printStackTrace();
			L.d("未获取msg字段");
		}
		return msg;
	}

}
