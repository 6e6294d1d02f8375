package com.dalbelix.sp2p.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class Utils {

	public static int getScreenWidth(Context context) {
		return ScreenUtil.getScreenWidth(context);
	}

	public static float dp2px(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
