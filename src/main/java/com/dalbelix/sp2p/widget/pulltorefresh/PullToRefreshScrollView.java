/*
 * Supplies a plain ScrollView as the refreshable child of PullToRefreshBase and, on each layout
 * pass, shows or hides that view's vertical scroll bar according to isVisibilityScrollBar.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 内含 ScrollView 的下拉刷新控件
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	/** 是否显示滚动条，布局时生效 */
	public boolean isVisibilityScrollBar = true;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView sv = new ScrollView(context, attrs);
		// The inner view is built from the same attrs, so it would take this wrapper's XML id;
		// clearing it keeps a lookup by that id from finding the inner view.
		sv.setId(NO_ID);
		return sv;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mRefreshableView.setVerticalScrollBarEnabled(isVisibilityScrollBar);
		super.onLayout(changed, l, t, r, b);
	}
}
