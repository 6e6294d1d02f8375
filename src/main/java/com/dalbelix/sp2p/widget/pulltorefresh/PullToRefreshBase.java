package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

/**
 * 下拉（上拉）刷新容器：竖直 LinearLayout 里放可刷新的视图，头尾各一行提示文字。
 * 在顶部下拉（或底部上拉）超过阈值后松手，即回调监听器，直到 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean start() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean end() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;
	private final TextView mHeader, mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private boolean mRefreshing, mPulling;
	private float mDownY, mDy;
	private final int mSlop, mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = label(context);
		mFooter = label(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private static TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setVisibility(GONE);
		return t;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		mListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	/** 当前手势方向（下拉为真）对应的提示行 */
	private TextView label() {
		return mDy > 0 ? mHeader : mFooter;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing || mMode == Mode.DISABLED)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			mDy = ev.getY() - mDownY;
			mPulling = mDy > mSlop && mMode.start() && !mRefreshableView.canScrollVertically(-1)
					|| mDy < -mSlop && mMode.end() && !mRefreshableView.canScrollVertically(1);
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPulling)
			return false;
		mDy = ev.getY() - mDownY;
		TextView t = label();
		boolean ready = Math.abs(mDy) > mThreshold;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			t.setVisibility(VISIBLE);
			t.setText(ready ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mPulling = false;
			if (ready && ev.getAction() == MotionEvent.ACTION_UP) {
				mRefreshing = true;
				t.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
				if (mListener != null)
					mListener.onRefresh(this);
				else if (mListener2 != null && mDy > 0)
					mListener2.onPullDownToRefresh(this);
				else if (mListener2 != null)
					mListener2.onPullUpToRefresh(this);
			} else
				t.setVisibility(GONE);
		}
		return true;
	}
}
