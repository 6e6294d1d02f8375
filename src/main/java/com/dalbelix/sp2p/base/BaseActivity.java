/*
 * Base for screens. onCreate caches the application, resources and inflater and can make the
 * status bar translucent. If a subclass returns a nonzero layout from getLayoutRes, onCreate sets
 * that layout and calls initView. The setContentView override builds the TitleManager and runs
 * ButterKnife binding after the layout is inflated, so the title bar and bound views exist by the
 * time initView runs. timerManager provides a repeating one-second callback on a background
 * thread.
 */
package com.dalbelix.sp2p.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

/**
 * 页面基类
 */
public class BaseActivity extends FragmentActivity {

	protected BaseApplication app;

	protected BaseActivity context;

	protected Resources rs;

	/** 页面布局中的标题栏 */
	protected TitleManager titleManager;

	protected LayoutInflater inflater;

	/** 倒计时的计时器和剩余秒数 */
	protected Timer timer;
	protected int time;

	public interface TimerListener {
		public void listener();
	}

	/** 是否设置沉浸式状态栏，子类在 super.onCreate 之前设置 */
	protected boolean isSetStatusBar = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = BaseApplication.getInstance();
		context = this;
		rs = getResources();
		inflater = getLayoutInflater();
		if (isSetStatusBar) {
			SystemStatusUtil.setTranslucentStatus(this, android.R.color.background_dark);
		}
		// Zero means the subclass sets its own layout, and in that case initView is not called
		// from here.
		if (getLayoutRes() != 0) {
			setContentView(getLayoutRes());
			initView();
		}
	}

	/** 子类返回布局时，由基类设置布局并调用 initView */
	protected int getLayoutRes() {
		return 0;
	}

	protected void initView() {
	}

	/** 设置布局后绑定标题栏和 @Bind 的控件 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		titleManager = new TitleManager(this);
		// Binding must come after super.setContentView, because the annotated views are looked up
		// in the layout that was just inflated.
		ButterKnife.bind(this);
	}

	/**
	 * 每秒在计时线程上调用一次 listener，直到 timer 被取消
	 */
	protected void timerManager(final TimerListener listener) {
		// Each call stores a new Timer in the field, so cancelling timer stops only the timer
		// created last.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, not the UI thread. The first call comes one
				// second after scheduling and then one each second.
				listener.listener();
			}
		}, 1000, 1000);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T find(int id) {
		// The cast is unchecked. A wrong T fails with ClassCastException where the caller assigns
		// the result, not inside this method.
		return (T) findViewById(id);
	}

	protected void setText(int id, CharSequence text) {
		((TextView) findViewById(id)).setText(text);
	}
}
