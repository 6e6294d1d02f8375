/*
 * Builds GET URLs for the service endpoint from a parameter map, and turns record ids into
 * kind-prefixed base-36 tokens and back.
 */
package com.dalbelix.sp2p.utils;

import com.dalbelix.sp2p.common.ServiceConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求地址与记录标识
 */
public class EncryptUtil {

	/**
	 * 由参数组成接口请求地址（GET）
	 */
	public static String encryptUrl(Map<String, String> params) {
		StringBuilder sb = new StringBuilder(ServiceConfig.getRootUrl()).append(ServiceConfig.SERVICE_PATH).append('?');
		try {
			// Each key and value is UTF-8 URL-encoded; a null value becomes an empty value.
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		// Drops the trailing '&', or the '?' when the map is empty.
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * 记录id加上种类（如 "b" 标的、"debt" 债权、"invest" 投资）成为服务器接受的标识
	 */
	public static String addSign(long id, String kind) {
		// Base 36 uses the digits 0-9 and a-z, so id 100 with kind "b" gives "b_2s".
		return kind + "_" + Long.toString(id, 36);
	}

	/**
	 * 标识还原为记录id，种类不符时为 -1
	 */
	public static long decodeSign(String sign, String kind) {
		if (sign == null || !sign.startsWith(kind + "_")) {
			return -1;
		}
		try {
			// Reverses addSign, so "b_2s" with kind "b" gives 100. A null sign, another prefix or
			// non-base-36 digits give -1.
			return Long.parseLong(sign.substring(kind.length() + 1), 36);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
