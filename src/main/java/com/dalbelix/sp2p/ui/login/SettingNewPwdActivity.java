/*
 * Password-reset screen for a mobile number received in the "mobile" intent extra. The confirm
 * button is enabled only while the trimmed new password is 6 to 15 characters long. On click,
 * spaces are removed from the phone and password, the password is 3DES-encrypted, and a request
 * with OPT 122 is sent. When the callback runs it opens MainActivity and closes this screen
 * without reading the response.
 */
package com.dalbelix.sp2p.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.shove.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingNewPwdActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Button mIntoMainBtn;
	private TextView mPhoneTxt; // 手机号
	private EditText mNewPwdEdt; // 新密码
	/**
	 * Set from the intent in initData; modifyPwd relies on it being non-null.
	 */
	private String phoneTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_setting_new_password);
		setupView();
		initData();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.setting_pwd);
		mPhoneTxt = find(R.id.phone_txt);
		mNewPwdEdt = find(R.id.new_pwd_edt);
		mIntoMainBtn = find(R.id.into_main_btn);
		mIntoMainBtn.setOnClickListener(this);
		mNewPwdEdt.addTextChangedListener(new NewPwdListener());
		((CheckBox) find(R.id.show_pwd_box))
				.setOnCheckedChangeListener(this);
	}


	private void initData(){
		phoneTxt = getIntent().getStringExtra("mobile");
		if(!TextUtils.isEmpty(phoneTxt)){
			mPhoneTxt.setText(phoneTxt);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		mNewPwdEdt.setInputType(isChecked ?
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Moves the cursor to the end of the text after the input type switch.
		mNewPwdEdt.setSelection(mNewPwdEdt.getText().toString().length());
	}

	private boolean isPwd(String pwd) {
		// Only leading and trailing spaces are trimmed: "  abc  " counts as 3 and fails, 15
		// characters pass, and 16 fail.
		int length = pwd.trim().length();
		if (length >= 6
				&& length <= 15) {
			return true;
		}
		return false;
	}

	/*
	忘记密码重置密码接口
	OPT：122
	mobile：手机号
	newPassword：新密码(3des加密)
	*/
	private void modifyPwd(){
		String phone = phoneTxt.replace(" ", "");
		// All spaces are removed, including inner ones, so "ab cdef" passes isPwd with length 7
		// but is sent as the 6-character "abcdef".
		String pwd = mNewPwdEdt.getText().toString().replace(" ", "");

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phone);
		maps.put("newPassword", Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY_HERE"));

		maps.put("OPT", "122");
		NetWorkUtil.volleyHttpGet(this, maps, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject response) {
				UiManager.switcher(context, MainActivity.class);
				context.finish();
			}
		}, null);
	}

	@Override
	public void onClick(View v) {
		if (v == mIntoMainBtn) {
			modifyPwd();
		}
	}

	class NewPwdListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable editText) {
			// Runs after every edit, so the button state always reflects the current text.
			mIntoMainBtn.setEnabled(isPwd(editText.toString()));
		}
	}


}
