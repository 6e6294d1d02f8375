/*
 * Starts activities by class and copies a map of named values into the Intent extras. The plain
 * switches use startActivity, and they add FLAG_ACTIVITY_NEW_TASK when the caller is not an
 * Activity. The requestCode overloads need an Activity and deliver the result to its
 * onActivityResult. Every path builds its Intent in the private intent method.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * 页面跳转管理
 */
public class UiManager {

	public static void switcher(Context context, Class<?> cls) {
		switcher(context, null, cls);
	}

	/**
	 * 跳转并携带参数，map 的每一项作为 Intent 的 extra
	 */
	public static void switcher(Context context, Map<String, Object> map, Class<?> cls) {
		Intent intent = intent(context, map, cls);
		// Starting an activity from a non-Activity context, such as the Application or a Service,
		// without NEW_TASK throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void switcher(Activity context, Class<?> cls, int requestCode) {
		switcher(context, null, cls, requestCode);
	}

	/**
	 * 跳转并等待结果，结果回到 onActivityResult(requestCode, ...)
	 */
	public static void switcher(Activity context, Map<String, Object> map, Class<?> cls, int requestCode) {
		context.startActivityForResult(intent(context, map, cls), requestCode);
	}

	private static Intent intent(Context context, Map<String, Object> map, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (map != null) {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				Object v = e.getValue();
				// Types are tested in this order, so an Integer gets a primitive int extra
				// readable with getIntExtra rather than the Serializable branch. A null value, or
				// an object that is not Serializable, is left out of the Intent.
				if (v instanceof Integer) {
					intent.putExtra(e.getKey(), (Integer) v);
				} else if (v instanceof Long) {
					intent.putExtra(e.getKey(), (Long) v);
				} else if (v instanceof Double) {
					intent.putExtra(e.getKey(), (Double) v);
				} else if (v instanceof Boolean) {
					intent.putExtra(e.getKey(), (Boolean) v);
				} else if (v instanceof String) {
					intent.putExtra(e.getKey(), (String) v);
				} else if (v instanceof Serializable) {
					intent.putExtra(e.getKey(), (Serializable) v);
				}
			}
		}
		return intent;
	}
}
