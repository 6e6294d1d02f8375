/*
 * Static login helpers. isLogin gates a screen on a non-empty user id and opens the login screen
 * when the id is empty. login sends the credentials through NetWorkUtil. On success it stores the
 * id in BaseApplication, saves the account fields with SpUtils, posts a BusUser event, runs the
 * caller's callback and returns to the main tab. getVerficationCode requests an SMS code, and
 * isMobiPhoneNum checks the number format. The listener interfaces pass no data, so callers learn
 * only whether a call succeeded or failed.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 登录管理
 */
public class LoginManager {

	public interface LoginListener {
		public void callBack();
	}

	public interface ErrorListener {
		public void onErrorResponse();
	}

	public interface GetVerficationCodeListener {
		public void callBack();
	}

	/**
	 * 已登录返回 true；未登录时打开登录页并返回 false
	 */
	public static boolean isLogin(Context context) {
		// Empty covers both never logged in and after exit, because setUserId_2 stores "" for null
		// and exit sets "".
		if (TextUtils.isEmpty(BaseApplication.getInstance().getUserId_2())) {
			UiManager.switcher(context, LoginActivity.class);
			return false;
		}
		return true;
	}

	/**
	 * 登录：pwd 为 3DES 加密后的密码。成功后保存账号，通知各页面，回到主界面（由主界面进入手势密码流程）
	 */
	public static void login(final Activity context, final String name, final String pwd,
			final LoginListener loginListener, final ErrorListener errorListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "116");
		params.put("name", name);
		params.put("pwd", pwd);
		NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// The id is set before the BusUser event is posted, so subscribers that read
				// getUserId_2 already see the new login. optString gives "" when "id" is missing,
				// and that leaves the user logged out.
				BaseApplication.getInstance().setUserId_2(obj.optString("id"));
				SpUtils.put(context, "account", name);
				// Stores the same pwd value that was sent to the server.
				SpUtils.put(context, "password", pwd);
				// optString returns "" when the response has no username, so the saved value is
				// never null.
				SpUtils.put(context, "username", obj.optString("username"));
				EventBus.getDefault().post(new BusUser());
				if (loginListener != null) {
					loginListener.callBack();
				}
				// The main screen is started first and then the login activity is finished, so
				// pressing back does not return to login.
				MainActivity.startMainWithTab(context, MainActivity.TAB_INDEX, false);
				context.finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure only the optional listener runs, and the stored user id and
				// preferences are left unchanged.
				if (errorListener != null) {
					errorListener.onErrorResponse();
				}
			}
		});
	}

	/**
	 * 获取短信验证码，scene 为使用场景（如 "forgetPwd"）
	 */
	public static void getVerficationCode(final Context context, String mobile, String scene,
			final GetVerficationCodeListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "111");
		params.put("mobile", mobile);
		params.put("scene", scene);
		NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// Runs only on a successful response. The listener is called directly, so it must
				// not be null.
				listener.callBack();
			}
		}, null);
	}

	public static boolean isMobiPhoneNum(String mobile) {
		// Accepts exactly 11 digits: 1, then a digit from 3 to 9, then nine more. "12345678901"
		// fails on the second digit, a 10-digit number fails on length, and null returns false
		// without running the regex.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}
}
