/*
 * Changes the login password. The Modify button reads the old, new and confirmation fields and
 * checks them locally. It then sends both passwords 3DES-encrypted with OPT 262, and on reply
 * stores the encrypted new password in shared preferences before closing.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.T;
import com.shove.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改登录密码
 *
 */
public class ModifyPwdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_modify_pwd);
		setupView();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.cancel, R.drawable.back);
		titleManager.setTitleTxt(R.string.modify_login_pwd);
		titleManager.setRightLayout(R.string.modify, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				modifyPwd();
			}
		});
	}

	private void modifyPwd() {
		LoginManager.isLogin(this);
		// All three inputs are trimmed, so surrounding spaces never count toward the length or the
		// match.
		final String oldPwd = ((EditText) find(R.id.old_pwd_edt)).getText().toString().trim();
		String newPwd = ((EditText) find(R.id.new_pwd_edt)).getText().toString().trim();
		String comfimNewPwd = ((EditText) find(R.id.confim_new_pwd)).getText().toString().trim();
		// The match check runs first, then the length check of 6 to 15 characters inclusive: 5 or
		// 16 is refused, while 6 or 15 passes. The old password gets no local checks.
		if (!newPwd.equals(comfimNewPwd)) {
			T.showToast(context, "两次密码输入不一样");
		} else if (newPwd.length() < 6 || newPwd.length() > 15) {
			T.showToast(context, "密码长度为6-15位");
		} else {
			final Map<String, String> map = new HashMap<String, String>();
			map.put("userId", app.getUserId_2());
			// The old and new passwords are encrypted with the same key before they go into the
			// request map.
			map.put("oldPassword", Encrypt.encrypt3DES(oldPwd, "YOUR_3DES_KEY_HERE"));
			map.put("password", Encrypt.encrypt3DES(newPwd, "YOUR_3DES_KEY_HERE"));
			map.put("OPT", "262");
			NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
				@Override
				public void response(JSONObject obj) {
					// map is final so this callback can reuse the value that is already encrypted
					// instead of encrypting again.
					SpUtils.put(context, "password", map.get("password"));
					T.showToast(context, obj.optString("msg"));
					context.finish();
				}
			}, null);
		}
	}
}
