/*
 * Records a new gesture pattern in two passes. The first drawing, if long enough, is kept in
 * mChosenPattern, and the second must match it cell for cell. A match saves the pattern through
 * the application's LockPatternUtils and opens MainActivity. A mismatch drops the first drawing so
 * the user starts over.
 */
package com.dalbelix.sp2p.ui.gesture;

import android.os.Bundle;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.LockPatternUtils;
import com.dalbelix.sp2p.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：绘制一次，再绘制一次确认，一致则保存并进入主界面
 */
public class CreateGesturePasswordActivity extends BaseActivity {

	/**
	 * A first drawing with fewer cells is rejected. The confirmation has no length check, but it
	 * must equal the first drawing, so it is at least this long too.
	 */
	private static final int MIN_CELLS = 4;

	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	/** 第一次绘制的图案，确认前为 null */
	private List<LockPatternView.Cell> mChosenPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesturepassword_create);
		mHeadTextView = find(R.id.gesturepwd_create_text);
		mLockPatternView = find(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
			}

			public void onPatternCleared() {
			}

			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
			}

			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				patternDetected(pattern);
			}
		});
	}

	/**
	 * Runs once for each finished pattern reported by the view.
	 */
	private void patternDetected(List<LockPatternView.Cell> pattern) {
		if (mChosenPattern == null) {
			if (pattern.size() < MIN_CELLS) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				mHeadTextView.setText(R.string.lockpattern_recording_incorrect_too_short);
			} else {
				// Copied, so later changes to the list passed in cannot alter the stored first
				// drawing.
				mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
				mHeadTextView.setText(R.string.lockpattern_need_to_confirm);
			}
		} else if (LockPatternUtils.patternToString(mChosenPattern).equals(LockPatternUtils.patternToString(pattern))) {
			app.getLockPatternUtils().saveLockPattern(pattern);
			UiManager.switcher(this, MainActivity.class);
			finish();
			return;
		} else {
			// Resetting sends the next drawing back through the first-pass branch.
			mChosenPattern = null;
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			mHeadTextView.setText(R.string.lockpattern_need_to_unlock_wrong);
		}
	}
}
