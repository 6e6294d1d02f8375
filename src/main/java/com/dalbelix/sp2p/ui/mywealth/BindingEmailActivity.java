/*
 * Collects an email address and sends it to the server for binding. When the intent's isModify
 * extra is true, it changes the bound address instead. The flag is read once in setupView and
 * chooses both the title and the hint text. The title bar's right button submits, and on a
 * response the screen opens ResultDetailsActivity with type bindingEmail and finishes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定邮箱
 */
public class BindingEmailActivity extends BaseActivity {

	private EditText mEmailEdt;
	private TextView mails_tv;
	
	/**
	 * Stays false when the intent has no extras, so the screen then acts as a new binding.
	 */
	private boolean isModify = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_add_mails);
		setupView();
	}

	private void setupView() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			isModify = bundle.getBoolean("isModify");
		}
		
		titleManager.setLeftLayout(R.string.cancel, R.drawable.back);
		
		titleManager.setTitleTxt(isModify ? R.string.modify_email : R.string.binding_email);
		
		titleManager.setRightLayout(R.string.next, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				bindingEmail();
			}
		});
		
		mEmailEdt = find(R.id.modify_content_edt);
		
		mails_tv = find(R.id.mails_tv);
		mails_tv.setText(isModify?"温馨提示：请填写你要修改的邮箱地址，平台将会发送验证邮件给你，登陆邮箱打开邮件点击链接，即可完成对邮箱的修改。"
				:"温馨提示：请填写你要绑定的邮箱地址，平台将会发送验证邮件给你，登录邮箱打开邮件点击链接，即可完成对邮箱的绑定。");
	}
	
	private void bindingEmail(){
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId_2());
		map.put("OPT", "263");
		// The text is sent exactly as typed; nothing in this method checks its format.
		map.put("email", mEmailEdt.getText().toString());
		
		NetWorkUtil.volleyHttpGet(BindingEmailActivity.this, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "bindingEmail");
				UiManager.switcher(context, map, ResultDetailsActivity.class);
				// Finishing here means Back from the result screen does not return to this form.
				context.finish();
			}
		}, null);
	}
}
