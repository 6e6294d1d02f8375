/*
 * Shows the phone number handed over by the previous screen and collects a six-digit verification
 * code for the forgot-password flow. The code is typed into one EditText, mPayPwd, and mirrored
 * character by character into six boxes. The next button is enabled only at exactly six
 * characters. onCreate starts a 120-second countdown through BaseActivity's timerManager, and
 * while it runs the resend link is greyed out and disabled. Tapping next sends the mobile number
 * and code in a GET request, and the success callback opens SettingNewPwdActivity with the number.
 * Resend only acts once the inherited timer field is null, which the countdown sets when it
 * reaches zero, and it restarts the countdown after the new code is sent.
 */
package com.dalbelix.sp2p.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FileInVerificationCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mPhoneNumEdt;
	private TextView mPayBox1, mPayBox2, mPayBox3, mPayBox4, mPayBox5,mPayBox6;
	private EditText mPayPwd;
	private Button mNxtBtn;
	private TextView getVerificationTxt;
	private LinearLayout mPayBoxLayout;

	/**
	 * Filled from the "mobile" intent extra and sent unchanged in the confirm request; it stays
	 * null if the extra is absent.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_file_verification_code);
		setupView();
		initData();
		// time and timer are inherited fields; 120 is set before the first Countdown because each
		// tick decrements first, so the first value shown is 119.
		time = 120;
		Countdown();
	}

	/**
	 * 初始化元素
	 */
	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.file_verificaiton_code);

		mPhoneNumEdt = find(R.id.phone_txt);
		mPayBox1 = find(R.id.pay_box1);
		mPayBox2 = find(R.id.pay_box2);
		mPayBox3 = find(R.id.pay_box3);
		mPayBox4 = find(R.id.pay_box4);
		mPayBox5 = find(R.id.pay_box5);
		mPayBox6 = find(R.id.pay_box6);
		mPayPwd = find(R.id.pay_pwd);
		mNxtBtn = find(R.id.next_btn);
		getVerificationTxt = find(R.id.get_verification_code_again);
		mPayBoxLayout = find(R.id.pay_box_layout);
		
		mPayBox1.setOnClickListener(this);
		mPayBox2.setOnClickListener(this);
		mPayBox3.setOnClickListener(this);
		mPayBox4.setOnClickListener(this);
		mPayBox5.setOnClickListener(this);
		mPayBox6.setOnClickListener(this);
		getVerificationTxt.setOnClickListener(this);
		mNxtBtn.setOnClickListener(this);
		mPayBoxLayout.setOnClickListener(this);
		
		mPayPwd.addTextChangedListener(new PayPwdTxtChangeListener());

	}
    
	private void initData(){
		// When the extra is missing or empty, the text view keeps its layout text, and
		// getVerificationCode still reads its number from that view rather than from phone.
		phone = getIntent().getStringExtra("mobile");
		if(!TextUtils.isEmpty(phone)){
			mPhoneNumEdt.setText(phone);
		}
	}
	
	/**
	 *弹框输入验证码
	 */
	private void showSoftKeyBoard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard when hidden and hides it when shown, so tapping a box
		// a second time can close it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 倒计时，获取验证码（120s）
	 * */
	private void Countdown() {
		// The decrement happens inside the timer listener, while every view change is posted
		// through runOnUiThread so it runs on the main thread.
		timerManager(new BaseActivity.TimerListener() {
			@Override
			public void listener() {
				time--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each tick re-disables and greys the link and rewrites its text with the
						// remaining seconds, for example retry text followed by (37 s).
						getVerificationTxt.setEnabled(false);
						getVerificationTxt.setTextColor(rs
								.getColor(R.color.text_color_light_gray));
						getVerificationTxt
								.setText(rs
										.getString(R.string.retry_get_verification)
										+ "(" + time + rs.getString(R.string.s) + ")");
						// At zero the link is made orange, clickable and relabelled, overwriting
						// the text set a few lines above in the same run.
						if (time == 0) {
							// 时间结束后，做的操作
							if (getVerificationTxt != null) {
								getVerificationTxt.setEnabled(true);
								getVerificationTxt.setTextColor(rs
										.getColor(R.color.orange));
								getVerificationTxt
										.setText(rs
												.getString(R.string.get_verification_code_btn));
							}

							// 计时器需要清理
							timer.cancel();
							// Clearing timer is what lets onClick's timer == null check allow a
							// resend, and resetting time to 120 prepares the next Countdown.
							timer = null;
							time = 120;
						}
					}
				});
			}
		});
	}
	
	/**
	 * Watches the hidden code field and, after every edit, updates the next button and redraws the
	 * six boxes from the full current text.
	 */
	class PayPwdTxtChangeListener implements TextWatcher{
		String payPwdTxt;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			payPwdTxt = s.toString();
			
			// For example "12345" gives length 5 and keeps next disabled, while a sixth character
			// enables it.
			mNxtBtn.setEnabled(payPwdTxt.length() == 6);
			
			updateUi(payPwdTxt);
		}
	}

	/**
	 * Puts the first n characters into the first n boxes and blanks the rest; for "482" boxes 1 to
	 * 3 show 4, 8 and 2 and boxes 4 to 6 are empty. Lengths above six match no case and leave the
	 * boxes unchanged.
	 */
	private void updateUi(String pwdTxt){
		
		switch (pwdTxt.length()) {
		case 0:
			mPayBox1.setText("");
			mPayBox2.setText("");
			mPayBox3.setText("");
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;
		case 1:
			mPayBox1.setText("" + pwdTxt.charAt(0));
			mPayBox2.setText("");
			mPayBox3.setText("");
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;
		case 2:
			mPayBox1.setText("" + pwdTxt.charAt(0));
			mPayBox2.setText("" + pwdTxt.charAt(1));
			mPayBox3.setText("");
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;
		case 3:
			mPayBox1.setText("" + pwdTxt.charAt(0));
			mPayBox2.setText("" + pwdTxt.charAt(1));
			mPayBox3.setText("" + pwdTxt.charAt(2));
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;
		case 4:
			mPayBox1.setText("" + pwdTxt.charAt(0));
			mPayBox2.setText("" + pwdTxt.charAt(1));
			mPayBox3.setText("" + pwdTxt.charAt(2));
			mPayBox4.setText("" + pwdTxt.charAt(3));
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;
		case 5:
			mPayBox1.setText("" + pwdTxt.charAt(0));
			mPayBox2.setText("" + pwdTxt.charAt(1));
			mPayBox3.setText("" + pwdTxt.charAt(2));
			mPayBox4.setText("" + pwdTxt.charAt(3));
			mPayBox5.setText("" + pwdTxt.charAt(4));
			mPayBox6.setText("");
			break;
		case 6:
			mPayBox1.setText("" + pwdTxt.charAt(0));
			mPayBox2.setText("" + pwdTxt.charAt(1));
			mPayBox3.setText("" + pwdTxt.charAt(2));
			mPayBox4.setText("" + pwdTxt.charAt(3));
			mPayBox5.setText("" + pwdTxt.charAt(4));
			mPayBox6.setText("" + pwdTxt.charAt(5));
			break;
		}
	}
	
	/**
	 * The code is read from mPayPwd at the moment next is tapped, and the request is sent with the
	 * scene "forgetPwd".
	 */
	private void cofirmVerificationCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("verificationCode", mPayPwd.getText().toString());
		map.put("OPT", "121");
		map.put("scene", "forgetPwd");
		
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject jsonObject) {
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("mobile", phone);
						// The new-password screen receives the number under the same "mobile" key,
						// and finish() takes this screen off the back stack.
						UiManager.switcher(context, map,SettingNewPwdActivity.class);
						finish();
					}
				}, null);
	}
	
	private void getVerificationCode() {
		// Spaces are stripped from the displayed number, so "123 4567" is sent as "1234567".
		LoginManager.getVerficationCode(FileInVerificationCodeActivity.this,
				mPhoneNumEdt.getText().toString().replace(" ", ""), "forgetPwd",
				new LoginManager.GetVerficationCodeListener() {
					@Override
					public void callBack() {
						// Runs only after LoginManager reports the code was sent; time was already
						// reset to 120 when the previous countdown ended.
						Countdown();
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The six boxes and their container only bring up the keyboard, because the digits
		// themselves are typed into mPayPwd.
		case R.id.pay_box_layout:
			showSoftKeyBoard();
			break;
		case R.id.pay_box1:
			showSoftKeyBoard();
			break;
		case R.id.pay_box2:
			showSoftKeyBoard();
			break;
		case R.id.pay_box3:
			showSoftKeyBoard();
			break;
		case R.id.pay_box4:
			showSoftKeyBoard();
			break;
		case R.id.pay_box5:
			showSoftKeyBoard();
			break;
		case R.id.pay_box6:
			showSoftKeyBoard();
			break;
		case R.id.next_btn:
			cofirmVerificationCode();
			break;
		case R.id.get_verification_code_again:
			// While a countdown is running, timer is non-null and taps on the resend link are
			// ignored.
			if (timer == null) {
				getVerificationCode();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
