package com.dalbelix.sp2p.common;

/**
 * 常量
 */
public class Constant {

	/** 头像地址的缓存键 */
	public static final String HEAD_URL = "head_url";
}
