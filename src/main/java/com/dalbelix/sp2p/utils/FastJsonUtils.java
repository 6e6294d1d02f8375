/*
 * Parses JSON text with fastjson into one object or a list of the given class.
 */
package com.dalbelix.sp2p.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析
 */
public class FastJsonUtils {

	public static <T> T getBean(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	public static <T> List<T> getBeans(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}
}
