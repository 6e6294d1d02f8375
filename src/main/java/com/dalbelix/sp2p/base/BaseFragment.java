/*
 * Base for fragments. onAttach caches the host activity, its resources and the application.
 * onCreate registers with the default EventBus only when enableEventBus returns true, and
 * onDestroy unregisters under the same check. onViewCreated calls findViews before initDatas, so
 * data setup can use the views that were found.
 */
package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

	protected Activity ac;

	protected FragmentActivity act;

	protected Resources rs;

	protected BaseApplication app;

	/** 数据是否需要刷新 */
	protected boolean isUpdateData = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ac = activity;
		// Throws ClassCastException if the host activity is not a FragmentActivity.
		act = (FragmentActivity) activity;
		rs = activity.getResources();
		app = BaseApplication.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (enableEventBus()) {
			EventBus.getDefault().register(this);
		}
	}

	/** 视图创建后依次调用 findViews、initDatas */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews();
		initDatas();
	}

	protected void findViews() {
	}

	protected void initDatas() {
	}

	@Override
	public void onDestroy() {
		// Repeats the check made at registration, so the pairing holds only if enableEventBus
		// returns the same value throughout the fragment's life.
		if (enableEventBus()) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/** 子类返回 true 时接收 EventBus 事件 */
	protected boolean enableEventBus() {
		return false;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T find(int id, View view) {
		// The cast is unchecked, as in BaseActivity.find. A mismatched T surfaces as
		// ClassCastException at the caller.
		return (T) view.findViewById(id);
	}

	protected void setText(int id, CharSequence text, View view) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
