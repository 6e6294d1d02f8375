/*
 * getRootUrl reads the system property on every call, so a value set later applies to the next
 * lookup.
 */
package com.dalbelix.sp2p.common;

/**
 * 服务器地址：系统属性 sp2p.rootUrl，默认为本机上的平台服务
 */
public class ServiceConfig {

	public static final String DEFAULT_ROOT_URL = "http://127.0.0.1:8765";

	/** 接口路径，接在根地址之后 */
	public static final String SERVICE_PATH = "/app/services";

	public static String getRootUrl() {
		return System.getProperty("sp2p.rootUrl", DEFAULT_ROOT_URL);
	}
}
