/*
 * Asks for a phone number to reset the password and requests a verification code for it. A
 * TextWatcher on the number field shows the delete icon whenever any non-space text is present.
 * The same watcher enables the get-code button only when the number, with spaces removed, passes
 * LoginManager.isMobiPhoneNum. When LoginManager reports the code was sent,
 * FileInVerificationCodeActivity opens with the number under "mobile".
 */
package com.dalbelix.sp2p.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.widget.PhoneEditText;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

	private PhoneEditText mPhoneNumEdt;
	private ImageView mDeletePhoneNumImg;
	private Button mGetVerificationCodeBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login_forget_password);
		setupView();
	}
	
	/**
	 * 初始化视图
	 * */
	private void setupView() {
		//标题栏设置
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.forget_pwd);
		
		//输入手机号，获取手机验证码
		mPhoneNumEdt = find(R.id.phone_edt);
		mDeletePhoneNumImg = find(R.id.phone_delete_img);
		mGetVerificationCodeBtn = find(R.id.get_verification_code_btn);
		
		mPhoneNumEdt.addTextChangedListener(this);

		mGetVerificationCodeBtn.setOnClickListener(this);
		mDeletePhoneNumImg.setOnClickListener(this);
	}
	
	/**
	 * Spaces are removed before validation, so "123 4567" is checked as "1234567".
	 */
	private boolean isPhone(){
		String phoneContent = mPhoneNumEdt.getText().toString().replace(" ","");
		return LoginManager.isMobiPhoneNum(phoneContent);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String phoneContent = s.toString().replace(" ","");
		// INVISIBLE hides the icon but keeps its layout space, so the field does not shift as text
		// appears or is cleared.
		mDeletePhoneNumImg.setVisibility(!TextUtils.isEmpty(phoneContent) ? View.VISIBLE
						: View.INVISIBLE);
		
		mGetVerificationCodeBtn.setEnabled(isPhone());
	}

	@Override
	public void onClick(View v) {
		// Read once before the switch and declared final so the code-sent callback can capture it.
		final String phoneNum = mPhoneNumEdt.getText().toString().replace(" ", "");
		switch (v.getId()) {
		case R.id.phone_delete_img:
			if (mPhoneNumEdt != null) {
				// Clearing the text fires afterTextChanged, which hides the delete icon and
				// disables the get-code button again.
				mPhoneNumEdt.setText("");
			}
			break;
		case R.id.get_verification_code_btn:
			// 获取验证码
			LoginManager.getVerficationCode(ForgetPwdActivity.this, phoneNum, "forgetPwd",
					new LoginManager.GetVerficationCodeListener() {
						@Override
						public void callBack() {
							// 发送成功后，做跳转
							Map<String, Object> map =new HashMap<String, Object>() ;
							map.put("mobile", phoneNum);
							// The "mobile" key matches the extra read in
							// FileInVerificationCodeActivity.initData.
							UiManager.switcher(ForgetPwdActivity.this, map,FileInVerificationCodeActivity.class);
						}
			});
			
			break;

		}

	}
}
