package com.dalbelix.sp2p.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		return dateFormat.format(new Date(timeInMillis));
	}

	public static String getTime(long timeInMillis) {
		return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
	}

	/** 一小时内显示几分钟前，一天内显示几小时前，其余显示日期 */
	public static String getTimeLine(Date date) {
		long diff = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (diff < 1) {
			return "刚刚";
		} else if (diff < 60) {
			return diff + "分钟前";
		} else if (diff < 24 * 60) {
			return diff / 60 + "小时前";
		}
		return DATE_FORMAT_DATE.format(date);
	}
}
