package com.dalbelix.sp2p.widget.loopindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，末页之后回到首页
 */
public class AutoLoopViewPager extends ViewPager {

	private long mInterval = 3000;
	private boolean mAuto;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1)
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			postDelayed(this, mInterval);
		}
	};

	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	/** 翻页动画时长倍数：这里用 ViewPager 自带的翻页动画，不改变时长 */
	public void setAutoScrollDurationFactor(double factor) {
	}

	/** 首末页缓存：这里不复制首末页，无需缓存 */
	public void setBoundaryCaching(boolean flag) {
	}

	public void startAutoScroll() {
		mAuto = true;
		removeCallbacks(mNext);
		postDelayed(mNext, mInterval);
	}

	public void stopAutoScroll() {
		mAuto = false;
		removeCallbacks(mNext);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAuto)
			startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
