/*
 * Login screen that pre-fills the account saved under "account" in SpUtils. Login is enabled only
 * when the account is non-empty and the password is 6 to 15 characters long. Both input fields
 * call loginRead on every change. Before LoginManager.login is called, the password is encrypted
 * with 3DES. Links open forgot-password and registration, and a successful registration result
 * writes the returned "phoneName" into the account field. A layout listener on root_layout hides
 * the logo and form when the layout shrinks by more than a third of the screen height and shows
 * them when it grows back by that much.
 */
package com.dalbelix.sp2p.ui.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.CommonEditText;
import com.dalbelix.sp2p.widget.PwdEditText;
import com.shove.security.Encrypt;

/**
 * 登录界面
 * */
@TargetApi(11)
public class LoginActivity extends BaseActivity implements
		View.OnLayoutChangeListener, View.OnClickListener {
	
	// 软键盘弹出的判定高度
	private int keyHeight = 0;
	// 登录的logo层和view层
	private RelativeLayout mLogoLayout, mViewLayout;
	// 忘记密码、登录
	private TextView mForgetPwdTxt;
	private Button mLoginBtn;
	// 账号输入框、密码输入框
	private CommonEditText mAccountEdt;
	private PwdEditText mPwdEdt;
	
	
	/**
	 * 用户填写完账号和密码等信息后, 就检查信息是否可以登录了
	 */
	private void loginRead() {
		// The password check accepts lengths 6 through 15, so 5 gives false and 15 gives true;
		// setMaxLength(15) keeps it from exceeding 15.
		boolean isPhone = !StringUtils.isEmpty(mAccountEdt.getText()) ? true
				: false;
		boolean isPwd = mPwdEdt.getText().length() < 6
				|| mPwdEdt.getText().length() > 15 ? false : true;

		mLoginBtn.setEnabled(isPhone && isPwd ? true : false);

	}
	
	/**
	 * 调用登录接口进行登录操作
	 */
	private void login(){
		String phone = mAccountEdt.getText();
		// Only the password is encrypted, while the account is sent exactly as typed.
		String pwd = Encrypt.encrypt3DES(mPwdEdt.getText(), "YOUR_3DES_KEY_HERE");
		
		LoginManager.login(this, phone, pwd, null, null);
	}

	/**
	 * 进入应用页时，先加载设置activity初始化
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while BaseActivity.onCreate
		// runs.
		isSetStatusBar = false;
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
		
		setupView();
		
		String account = (String) SpUtils.get(this, "account", "");
		// The saved account defaults to an empty string when nothing has been stored yet.
		mAccountEdt.setText(account);
	}

	/**
	 * 初始化元素
	 * */
	private void setupView() {
		int screenHeight = ScreenUtil.getScreenHeight(this);
		// For a 1920-pixel screen, keyHeight is 640, so only a size change larger than 640 pixels
		// counts as the keyboard opening or closing.
		keyHeight = screenHeight / 3;

		// 标题栏设置
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.login);
		
		LinearLayout layout = findViewById(R.id.left_layout);
		// The title's back area returns to MainActivity on tab 0 and closes the login screen.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MainActivity.startMainWithTab(context, 0, false);
				finish();

			}
		});

		mLogoLayout = find(R.id.include_layout);
		mViewLayout = find(R.id.view_layout);
		// 忘记密码、登录、注册
		mForgetPwdTxt = find(R.id.forget_pwd_text);
		mForgetPwdTxt.setOnClickListener(this);
		mLoginBtn = find(R.id.login_btn);
		mLoginBtn.setOnClickListener(this);
		find(R.id.register_txt).setOnClickListener(this);
		// 账号输入框、密码输入框
		mAccountEdt = find(R.id.account_layout);
		mAccountEdt.setHint("输入手机号/用户名");
		mAccountEdt.setIcon(R.drawable.member_information);
		mAccountEdt.setMaxLength(16);

		mPwdEdt = find(R.id.pwd_layout);
		mPwdEdt.setHint(rs.getString(R.string.login_pwd_hint));
		mPwdEdt.setMaxLength(15);

		//用户名监听
		mAccountEdt.addEdtTextChangeListener(new CommonEditText.EdtListener() {
			@Override
			public void onTxtChangeListener(String content) {
				loginRead();
			}
		});
		//密码监听
		mPwdEdt.addEdtTextChangeListener(new PwdEditText.EdtListener() {
			@Override
			public void onTxtChangeListener(String letter) {
				loginRead();
			}
		});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// 点击登录
			if (app.getLockPatternUtils().savedPatternExists()) {
				app.getLockPatternUtils().clearLock();
			}
			login();
			break;
		case R.id.forget_pwd_text:
			// 忘记密码
			UiManager.switcher(this, ForgetPwdActivity.class);
			break;
		case R.id.register_txt:
			// 注册
			Intent intent = new Intent(this, RegisterActivity.class);
			// Request code 108 is the one onActivityResult matches to fill in the registered
			// account.
			startActivityForResult(intent,108);
			break;
		}
	}
	
	@Override
	public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight,int oldBottom) {
		// Zero bottoms are skipped because they come from the first layout pass; for example,
		// oldBottom 1800 and bottom 1000 give a shrink of 800, which is over 640 and hides both
		// layouts.
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom > keyHeight)) {
			mLogoLayout.setVisibility(View.INVISIBLE);
			mViewLayout.setVisibility(View.INVISIBLE);
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyHeight)) {
			mViewLayout.setVisibility(View.VISIBLE);
			mLogoLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume so resizes of root_layout caused by the keyboard reach
		// onLayoutChange.
		find(R.id.root_layout).addOnLayoutChangeListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with data is handled; any other result leaves the account field
		// unchanged.
		if(data !=null && resultCode == 1){
			switch (requestCode) {
			case 108:
				String phoneName =  data.getStringExtra("phoneName");
				mAccountEdt.setText(phoneName);
				break;
			}
		}
	}
}
