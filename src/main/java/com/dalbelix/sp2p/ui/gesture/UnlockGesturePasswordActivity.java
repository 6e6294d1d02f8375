/*
 * Gesture unlock screen: the user draws a pattern on LockPatternView, the app's lock pattern
 * utilities check it, and a match starts a login with the account and password stored through
 * SpUtils. A miss shows the tries left in red and shakes the header. The listener and the lockout
 * runnable share one miss counter. Five counted misses disable the view for a 30-second countdown,
 * after which the counter resets. Back is swallowed, so the screen is left only through login or
 * the other-account link.
 */
package com.dalbelix.sp2p.ui.gesture;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TextStyleUtils;
import com.dalbelix.sp2p.widget.LockPatternView;

import java.util.List;

public class UnlockGesturePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mHeadTextView;
	private LockPatternView mLockPatternView;
	/**
	 * Counts wrong patterns of four or more cells; the listener uses it to compute the tries left,
	 * and only the countdown's onFinish resets it to 0.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private Animation mShakeAnim;
	private CountDownTimer mCountdownTimer = null;
	/**
	 * Posts attemptLockout; the clear-pattern runnable goes through the pattern view's own post
	 * queue instead.
	 */
	private Handler mHandler = new Handler();
	private TextView mOtherAccountTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemStatusUtil.setTranslucentStatus(this, android.R.color.background_dark);
		
		setContentView(R.layout.activity_gesturepassword_unlock);

		setupView();
		
		// The stored username (default "") goes on its own line above the prompt in the header.
		String userName = (String) SpUtils.get(this, "username", "");
		
		TextStyleUtils.TextStyle ts = new TextStyleUtils.TextStyle(rs.getColor(R.color.text_color_dark));
		mHeadTextView.setText(ts.span(userName+"\n").spanColor(rs.getString(R.string.confim_saved_draw_gesture_pwd)).getText());
	}

	private void setupView() {
		mLockPatternView = find(R.id.gesturepwd_unlock_lockview);
		mLockPatternView
				.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);

		mHeadTextView = find(R.id.gesturepwd_unlock_text);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		
		mOtherAccountTxt = find(R.id.other_account_login);
		mOtherAccountTxt.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled here so no tick writes to the header, and no onFinish re-enables the view,
		// after the activity is gone.
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
	}

	/**
	 * Posted 2000 ms after a wrong pattern that did not start the lockout, so the red pattern is
	 * wiped before the next try.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
		public void onPatternStart() {
			// Drops a pending clear from the previous wrong attempt so it cannot wipe the pattern
			// now being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null)
				return;
			Log.e("guesture",app.getLockPatternUtils().checkPattern(pattern)+"");
			// A match shows the pattern in Correct mode and hands over to login(); nothing here
			// navigates away or resets the miss counter.
			if (app.getLockPatternUtils().checkPattern(pattern)) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				login();
			} else {
				mLockPatternView
						.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Patterns under four cells only get a toast and are not counted. Example: the
				// third counted miss gives retry = 5 - 3 = 2, shown in red with a shake; the fifth
				// gives 0 and also shows the unlock_error toast.
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;
					int retry = 5
							- mFailedPatternAttemptsSinceLastTimeout;
					if (retry >= 0) {
						if (retry == 0)
							T.showToast(context, rs.getString(R.string.unlock_error));
						mHeadTextView.setText(rs.getString(R.string.gesture_pwd_error)+retry+rs.getString(R.string.times));
						mHeadTextView.setTextColor(Color.RED);
						mHeadTextView.startAnimation(mShakeAnim);
					}
				} else {
					T.showToast(context, rs.getString(R.string.input_too_short));
				}
				// At five counted misses the lockout starts after 2000 ms, and the wrong pattern
				// stays visible until attemptLockout clears it; below five, only the pattern is
				// cleared after the same delay.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					mHandler.postDelayed(attemptLockout, 2000);
				} else {
					mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
				}
			}
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		private void patternInProgress() {
		}
	};

	/**
	 * Clears and disables the pattern view, then runs a 30001 ms countdown that ticks every
	 * second.
	 */
	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			mCountdownTimer = new CountDownTimer(
					30001, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// With 30001 ms left, 30001 / 1000 - 1 = 29 is shown; once fewer than 2000 ms
					// remain the value is 0 or below, and the header returns to the normal prompt
					// in the dark color.
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;

					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + rs.getString(R.string.try_agin));
					} else {
						mHeadTextView.setText(rs.getString(R.string.draw_gesture_pwd));
						mHeadTextView.setTextColor(rs.getColor(R.color.text_color_dark));
					}
				}

				@Override
				public void onFinish() {
					// Drawing is allowed again and the miss count restarts, giving another five
					// tries.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};
	
	/**
	 * 使用保存的账号和密码登录
	 * 
	 */
	private void login() {
		// Both values must be non-empty or no login request is made, and the screen just keeps
		// showing the Correct pattern.
		String account = (String) SpUtils.get(this, "account", "");
		String pwd = (String) SpUtils.get(this, "password", "");
		
		if (!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(pwd)) {
			LoginManager.login(this, account, pwd, new LoginManager.LoginListener() {
				
				@Override
				public void callBack() {
				}
			}, new LoginManager.ErrorListener() {
				
				@Override
				public void onErrorResponse() {
					// On a failed login only the pattern is cleared; the miss counter is
					// untouched.
					mLockPatternView.clearPattern();
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.other_account_login:
			// Opens the password login screen and finishes this one so it does not stay beneath
			// it.
			UiManager.switcher(this, LoginActivity.class);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed without calling super, so it cannot close this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
