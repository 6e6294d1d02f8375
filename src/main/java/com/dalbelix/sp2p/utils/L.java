/*
 * Thin Log wrappers: d uses the fixed "sp2p" tag, while i and e take a tag from the caller.
 */
package com.dalbelix.sp2p.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

	private static final String TAG = "sp2p";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
