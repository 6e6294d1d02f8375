package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalbelix.sp2p.R;

/**
 * 验证码输入框，带获取验证码按钮及倒计时
 */
public class VerificationEdt extends CommonEditText {

	public Button mGetVerificationBtn;
	/** 倒计时剩余秒数 */
	public int time;

	public interface BtnOnClickListener {
		void OnClickListener();
	}

	public VerificationEdt(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGetVerificationBtn = (Button) findViewById(R.id.get_verification_btn);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.verification_code_edt;
	}

	public void setHintText(String hint) {
		setHint(hint);
	}

	public EditText getInputEdt() {
		return mInputEdt;
	}

	public Button getButton() {
		return mGetVerificationBtn;
	}

	public void getCodeClickListener(final BtnOnClickListener listener) {
		mGetVerificationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnClickListener();
			}
		});
	}

	/**
	 * 每秒减一，到0时恢复按钮
	 */
	public void Countdown(final Context context) {
		if (time <= 0) {
			mGetVerificationBtn.setText(R.string.retry_get_verification);
			mGetVerificationBtn.setEnabled(true);
			return;
		}
		mGetVerificationBtn.setText(time-- + "s");
		postDelayed(new Runnable() {
			@Override
			public void run() {
				Countdown(context);
			}
		}, 1000);
	}
}
