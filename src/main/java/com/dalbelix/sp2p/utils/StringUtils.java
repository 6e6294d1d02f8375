/*
 * Static helpers for blank checks, number parsing and formatting, name masking, full-width
 * conversion and double-click detection. The click check keeps its last time in a static field
 * shared by all callers.
 */
package com.dalbelix.sp2p.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串与金额格式化
 */
public class StringUtils {

	private static long lastClickTime;

	public static boolean isEmpty(String str) {
		// The literal text "null" also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** 两位小数 */
	public static String formatDouble(double d) {
		// Always two decimals, so 3 gives "3.00".
		return new DecimalFormat("#0.00").format(d);
	}

	public static String formatDouble(String d) {
		return formatDouble(parseDouble(d));
	}

	/** 最多两位小数，不补零 */
	public static String formatDouble2(double d) {
		// 1.50 gives "1.5" and 30 gives "30".
		return new DecimalFormat("#0.##").format(d);
	}

	/** 不补零：30.0 为 30，1.5 为 1.5 */
	public static String formatDouble0(double d) {
		return formatDouble2(d);
	}

	public static String getSpecificFormat(String pattern, double d) {
		return new DecimalFormat(pattern).format(d);
	}

	/** 金额，千分位两位小数 */
	public static String setAmount(double amount) {
		// 1234567.5 gives "1,234,567.50".
		return new DecimalFormat("#,##0.00").format(amount);
	}

	public static double parseDouble(String str) {
		try {
			// Null, blank or malformed input gives 0; trim on null throws, and the exception is
			// caught.
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInteger(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 姓名只显示姓，其余以*代替 */
	public static String getUserName(String name) {
		if (isEmpty(name)) {
			return "";
		}
		// Keeps only the first character, so a three-character name becomes that character
		// followed by "**".
		StringBuilder sb = new StringBuilder(name.substring(0, 1));
		for (int i = 1; i < name.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	public static boolean isChinese(String str) {
		return str != null && Pattern.matches("[\\u4e00-\\u9fa5]+", str);
	}

	/** 半角转全角，使中英文混排的文字对齐 */
	public static String ToDBC(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// 65248 is 0xFEE0, the offset from printable ASCII to the full-width block, so 'A'
				// (65) becomes U+FF21. The space maps separately to the ideographic space.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	public static boolean isFastClick() {
		return isFastClick(800);
	}

	/** 两次点击间隔小于 time 毫秒时为快速点击 */
	public static boolean isFastClick(long time) {
		long now = System.currentTimeMillis();
		// Every call updates lastClickTime, even a fast one, so steady taps under the interval
		// keep returning true.
		boolean fast = now - lastClickTime < time;
		lastClickTime = now;
		return fast;
	}
}
