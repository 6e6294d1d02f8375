package com.dalbelix.sp2p.utils;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏颜色
 */
public class SystemStatusUtil {

	/**
	 * Colors the status bar from a color resource. setStatusBarColor exists only from Lollipop on,
	 * so earlier versions are left as they are.
	 */
	public static void setTranslucentStatus(Activity activity, int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
		}
	}
}
