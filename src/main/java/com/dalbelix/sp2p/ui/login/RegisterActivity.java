/*
 * Registration screen that collects a user name, mobile number, password, SMS verification code
 * and optional invitation code, and sends them to the server. The agreement title is fetched in
 * onCreate. The verification-code request can only be started once the account field holds a
 * number that LoginManager accepts, and a successful reply starts a 120-second countdown. The
 * register request's reply is mapped from its numeric code onto error hints for individual fields,
 * or closes the screen with result 1 and the phone number. A layout listener hides the logo and
 * login areas while the soft keyboard takes up more than a third of the screen.
 */
package com.dalbelix.sp2p.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.AccountEditText;
import com.dalbelix.sp2p.widget.CommonEditText;
import com.dalbelix.sp2p.widget.PwdEditText;
import com.dalbelix.sp2p.widget.VerificationEdt;
import com.shove.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,View.OnLayoutChangeListener{
	private RelativeLayout loginLayout;
	private TextView agreement;
	private CommonEditText mNameEdt;
	private AccountEditText mAccountEdt;
	private PwdEditText mPwdEditText;
	private CommonEditText mInvitationEdt;
	private Button mRegisterBtn;
	private VerificationEdt mVerificationEdt;
	private RelativeLayout mLogoLayout;
	private String title;
	/**
	 * Shrink in root height, in pixels, that counts as the keyboard opening or closing; set to a
	 * third of the screen height in initViews.
	 */
	private int keyHeight = 0;
	private TextView login_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		registerAgreementTitle();
	}

	private void initViews() {
		int height = ScreenUtil.getScreenHeight(RegisterActivity.this);
		// With a 1920-pixel screen, keyHeight becomes 640.
		keyHeight = height / 3;
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.register);

		mNameEdt = find(R.id.name_layout);
		mPwdEditText = find(R.id.pwd_layout);
		mAccountEdt = find(R.id.account_layout);
		mVerificationEdt = find(R.id.verification_code_layout);
		mInvitationEdt = find(R.id.invitation_code_layout);
		mRegisterBtn = find(R.id.register_btn);
		mLogoLayout=find(R.id.include_layout);
		loginLayout=find(R.id.login_rel);
		agreement = find(R.id.agreement);
		login_txt = find(R.id.login_txt);

		mNameEdt.setHint("\u7528\u6237\u540d\u75316-16\u4f4d\u4e2d\u6587\u3001\u82f1\u6587\u3001\u6570\u5b57\u7ec4\u6210");
		mNameEdt.setMaxLength(16);
		mNameEdt.setErrorHintTv("\u7528\u6237\u540d\u75316-16\u4f4d\u4e2d\u6587\u3001\u82f1\u6587\u3001\u6570\u5b57\u7ec4\u6210");
		
		mPwdEditText.setMaxLength(15);
		mPwdEditText.setCheckBoxVisibily();

		mVerificationEdt.setHintText("6\u4f4d\u9a8c\u8bc1\u7801");
		mVerificationEdt.setErrorHintTv("\u8bf7\u8f93\u5165\u6b63\u786e\u9a8c\u8bc1\u7801\u6216\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");

		mInvitationEdt.setHint("\u65e0\u9080\u8bf7\u7801\u53ef\u5ffd\u7565\u6b64\u9879");
		mInvitationEdt.setIcon(R.drawable.invitation_code_click);
		mInvitationEdt.setMaxLength(11);
		mInvitationEdt.setErrorHintTv("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9080\u8bf7\u7801\u6216\u5ffd\u7565\u6b64\u9879");
		
		agreement.setOnClickListener(this);
		login_txt.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		
		// The widget's own button starts the code request; whether it is enabled is controlled by
		// the account listener below.
		mVerificationEdt.getCodeClickListener(new VerificationEdt.BtnOnClickListener() {
			@Override
			public void OnClickListener() {
				getVerificationCode();
			}
		});
		
		mNameEdt.addEdtTextChangeListener(new CommonEditText.EdtListener() {
			@Override
			public void onTxtChangeListener(String text) {
				// Each field's listener clears that field's error hint as soon as the user edits
				// it, so hints set by a server reply last only until the next keystroke.
				mNameEdt.setIsErrorHintTv(false);

			}
		});
		
		mPwdEditText.addEdtTextChangeListener(new PwdEditText.EdtListener() {
			@Override
			public void onTxtChangeListener(String text) {
				mPwdEditText.setIsErrorHintTv(false);
			}
		});
		
		mAccountEdt.addEdtTextChangeListener(new AccountEditText.EdtListener() {
			@Override
			public void onTxtChangeListener(String text) {
				// The get-code button follows the current text, so deleting a digit from a valid
				// number disables it again.
				mVerificationEdt.mGetVerificationBtn.setEnabled(LoginManager.isMobiPhoneNum(text));
				mAccountEdt.setIsErrorHintTv(false);
			}

		});

		mVerificationEdt.addEdtTextChangeListener(new VerificationEdt.EdtListener() {

			@Override
			public void onTxtChangeListener(String str) {
				// The highlighted icon appears only while the code field has focus and is
				// non-empty.
				mVerificationEdt.setIcon(
						mVerificationEdt.getInputEdt().isFocused()
								&& str.length() > 0 ? R.drawable.verification_code_click
								: R.drawable.verification_code);
				mVerificationEdt.setIsErrorHintTv(false);

			}
		});
		
		
		mInvitationEdt.addEdtTextChangeListener(new CommonEditText.EdtListener() {
			@Override
			public void onTxtChangeListener(String text) {
				mInvitationEdt.setIsErrorHintTv(false);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume; onLayoutChange compares old and new bottoms to detect the
		// keyboard.
		find(R.id.root_layout).addOnLayoutChangeListener(this);
	}
	
	/**
	 * 注册协议标题
	 */
	private void registerAgreementTitle(){
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("OPT", "115");
		NetWorkUtil.volleyHttpGet(context, maps, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject response) {
				// optString returns an empty string when the key is absent, and the default
				// agreement text is then kept. The stored title is later passed to
				// WebView2Activity; if this reply has not arrived yet, title is still null at that
				// point.
				title = response.optString("title");
				if(!StringUtils.isEmpty(title)){
					agreement.setText(title);
				}
			}
			
		}, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_btn:
			register();
			break;
		case R.id.agreement:
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title);
			UiManager.switcher(context, map, WebView2Activity.class);
			break;
		case R.id.login_txt:
			finish();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT","111");
		// The number is trimmed here. The request only becomes possible after the account listener
		// has enabled the button.
		map.put("mobile", mAccountEdt.getText().trim());
        map.put("scene", "register"); // 场景
		map.put("body", "");
		String url = EncryptUtil.encryptUrl(map);
		RequestQueue rq = BaseApplication.getInstance().getRequestQueue();
		L.e("map", map.toString());
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							GetCodeResult(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						NetWorkUtil.errorMsg(context, error);
					}
				});
		// Zero retries, so a failed request is reported once through the error listener rather
		// than being resent.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0F));
		rq.add(jsonRequest);
	}
	
	/**
	 * 获取验证码返回结果
	 * @param jsonObject
	 */
	public void GetCodeResult(JSONObject jsonObject) {
		// A missing "code" key yields 0, which falls through to the default branch and shows the
		// general error toast.
		int code = jsonObject.optInt("code");
		L.i("code", jsonObject.toString());
		switch (code) {
		case 1:
			mVerificationEdt.getButton().setEnabled(false);
			mVerificationEdt.time = 120;
			mVerificationEdt.Countdown(context);
			// Return skips the error toasts below, so a successful request only disables the
			// button and starts the 120-second countdown.
			return;
		case -15: // 手机号已注册
			mAccountEdt.setErrorHintTv("\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c\uff0c\u8bf7\u66f4\u6362\u624b\u673a\u91cd\u65b0\u8f93\u5165\u6216\u76f4\u63a5\u767b\u5f55");
			mAccountEdt.setIsErrorHintTv(true);
			break;
		case -14://手机号不正确
			mAccountEdt.setErrorHintTv("\u8bf7\u8f93\u5165\u771f\u5b9e\u624b\u673a\u53f7");
			mAccountEdt.setIsErrorHintTv(true);
			break;
		default:
			break;

		}

		// Codes -14 and -15 get the phone-number toast in addition to the field hint; every other
		// non-1 code gets the general toast.
		if (code == -14 || code == -15) {
			T.showShort(context, "\u624b\u673a\u53f7\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		} else {
			T.showShort(context, "\u60a8\u7684\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		// No local validation happens here; the server's reply code decides which field is
		// flagged. The phone is sent untrimmed, unlike in getVerificationCode.
		String userName = mNameEdt.getText();
		String userPhone = mAccountEdt.getText();
		String userPwd = mPwdEditText.getText();
		String verificationCode = mVerificationEdt.getText();
		String invitation = mInvitationEdt.getText();

		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "113");
		map.put("mobile", userPhone);
		// The password is 3DES-encrypted before it goes into the map; all other values are sent as
		// typed. EncryptUtil.encryptUrl builds the final GET URL from the whole map.
		map.put("password",Encrypt.encrypt3DES(userPwd, "YOUR_3DES_KEY_HERE"));
		map.put("verificationCode",verificationCode);
		map.put("invitationCode", invitation);
		map.put("deviceType","2");
		map.put("userName",userName);
		map.put("body", "");
		String url = EncryptUtil.encryptUrl(map);
		RequestQueue rq = BaseApplication.getInstance().getRequestQueue();
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							L.i("register", response.toString());
							Result(response);
							
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						NetWorkUtil.errorMsg(context, error);
					}
				});
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0F));
		rq.add(jsonRequest);
	}

	/**
	 * 注册返回结果
	 * @param jsonObject
	 */
	public void Result(JSONObject jsonObject) {
		// Mirrors GetCodeResult: 1 means success, negative codes flag one field, and any unlisted
		// code only shows the general toast.
		int code = jsonObject.optInt("code");
		String msg = jsonObject.optString("msg");
		switch (code) {

		case 1:
			T.showShort(context, "\u6ce8\u518c\u6210\u529f");
			Intent it = new Intent();
			it.putExtra("phoneName", mAccountEdt.getText().trim());
			// Result code 1 plus the trimmed phone in "phoneName" tell the calling screen that
			// registration succeeded.
			setResult(1, it);
			finish();
			return;
		case -11:// 密码不正确
			mPwdEditText.setIsErrorHintTv(true);
			break;
		case -12:// 验证码错误
			mVerificationEdt.setIsErrorHintTv(true);
			break;

		case -10:// 用户名错误
			// The "msg" text picks between two hints for the name field. optString never returns
			// null here, so equals cannot throw.
			if (msg.equals("\u7528\u6237\u540d\u5df2\u5b58\u5728")){
				mNameEdt.setErrorHintTv("\u8be5\u7528\u6237\u540d\u5df2\u6ce8\u518c\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u6216\u76f4\u63a5\u767b\u5f55"); 
			}else {
				mNameEdt.setErrorHintTv("\u7528\u6237\u540d\u75316-16\u4f4d\u4e2d\u6587\u3001\u82f1\u6587\u3001\u6570\u5b57\u7ec4\u6210"); 
			}
			mNameEdt.setIsErrorHintTv(true);
			break;

		case -13://邀请码错误
			mInvitationEdt.setIsErrorHintTv(true);
			break;

		case -14://手机号不正确
			mAccountEdt.setErrorHintTv("\u8bf7\u8f93\u5165\u771f\u5b9e\u624b\u673a\u53f7");
			mAccountEdt.setIsErrorHintTv(true);
			break;

		case -15:// 手机号已注册
			mAccountEdt.setErrorHintTv("\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c\uff0c\u8bf7\u66f4\u6362\u624b\u673a\u91cd\u65b0\u8f93\u5165\u6216\u76f4\u63a5\u767b\u5f55");
			mAccountEdt.setIsErrorHintTv(true);
			break;


		}

		if (code == -14|| code == -15) {
			T.showShort(context, "\u624b\u673a\u53f7\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		} else {
			T.showShort(context, "\u60a8\u7684\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		}
		
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Both bottoms must be non-zero so the first layout pass, where oldBottom is 0, is
		// ignored. Example with keyHeight 640: bottom dropping from 1800 to 1000 (a difference of
		// 800) hides both layouts, and rising back to 1800 shows them again. Changes of 640 or
		// less leave visibility untouched.
		if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){  
			mLogoLayout.setVisibility(View.INVISIBLE);
			loginLayout.setVisibility(View.INVISIBLE);
		}else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){  
			mLogoLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result of 1 with data attached leads on to gesture-password creation, and this
		// screen is then closed.
		if(data!=null && resultCode==1){
			UiManager.switcher(context, CreateGesturePasswordActivity.class);
			context.finish();
		}
	}
}
