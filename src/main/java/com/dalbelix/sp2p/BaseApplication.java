/*
 * Holds process-wide state: the logged-in user id, one lazily built Volley request queue and one
 * lazily built gesture-lock helper. Other classes reach all three through the static instance that
 * onCreate sets. exit empties the id and posts a BusUser event so that subscribed screens can
 * refresh. Logout does the same and then clears the stored gesture lock.
 */
package com.dalbelix.sp2p;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.utils.LockPatternUtils;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 应用入口：登录用户、网络请求队列、手势密码
 */
public class BaseApplication extends Application {

	/**
	 * Set only in onCreate, so getInstance returns null until the platform has created the
	 * application.
	 */
	private static BaseApplication instance;

	/** 登录用户id，未登录为空 */
	private String userId_2 = "";

	private RequestQueue requestQueue;

	private LockPatternUtils lockPatternUtils;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public String getUserId_2() {
		return userId_2;
	}

	public void setUserId_2(String userId_2) {
		// Null is stored as the empty string, so getUserId_2 never returns null and callers can
		// test it with TextUtils.isEmpty.
		this.userId_2 = userId_2 == null ? "" : userId_2;
	}

	public RequestQueue getRequestQueue() {
		// Built and started on the first call and reused after that, together with its disk cache
		// in the "volley" subdirectory of the cache dir.
		if (requestQueue == null) {
			// 与 Volley.newRequestQueue 相同，但不经过已从系统移除的 AndroidHttpClient
			requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
			requestQueue.start();
		}
		return requestQueue;
	}

	public LockPatternUtils getLockPatternUtils() {
		if (lockPatternUtils == null) {
			lockPatternUtils = new LockPatternUtils(this);
		}
		return lockPatternUtils;
	}

	/**
	 * 退出登录状态：清除用户id，通知各页面
	 */
	public void exit() {
		// The id is cleared before the event is posted, so subscribers that read getUserId_2
		// already see the logged-out state.
		setUserId_2("");
		EventBus.getDefault().post(new BusUser());
	}

	/**
	 * 注销：退出登录并清除手势密码
	 */
	public void Logout(Context context) {
		exit();
		getLockPatternUtils().clearLock();
	}
}
