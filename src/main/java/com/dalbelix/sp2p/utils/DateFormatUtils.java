/*
 * Formats epoch millisecond timestamps as yyyy-MM-dd or yyyy-MM-dd HH:mm text in the default time
 * zone. Each call creates a new formatter, so no SimpleDateFormat is shared between threads.
 */
package com.dalbelix.sp2p.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatUtils {

	public static String formatStandardDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	public static String formatStandardTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
