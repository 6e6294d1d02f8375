/*
 * Wraps the server calls behind several screens. Each method fills a string map whose OPT entry
 * selects the server operation, adds its own fields, and passes the map with a ResponseCallBack to
 * NetWorkUtil.volleyHttpGet; the reply arrives later as a JSONObject in that callback. Agreement
 * and contract requests hand the reply's htmlTitle and html to a WebViewListener, while card
 * binding, recharge and withdrawal open WebViewActivity with the returned html and a request code,
 * and registration finishes the calling Activity with a result.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ui.AuthNameActivity;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.shove.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络数据管理者类
 * 
 */
public abstract class WebDataManager {

	
	public interface webViewErrorListener{
		public void errorCallBack();
	}

	/**
	 * Receives a page title and HTML body; either may be null, since opt returns null for a
	 * missing key.
	 */
	public interface WebViewListener {
		public void callBack(String htmlTitle, String html);
	}

	/**
	 * 注册协议数据解析
	 * 
	 * @param context
	 * @param webViewListener
	 */
	public static void registerAgreement(final Context context,
			final WebViewListener webViewListener) {

		Map<String, String> params = new HashMap<String, String>();

		// 注册协议接口标识
		params.put("OPT", "112");

		NetWorkUtil.ResponseCallBack callback = new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {

				// Only code 1 reaches the listener; any other reply is dropped without a message,
				// unlike contract, which shows msg as a toast.
				if (obj.optInt("code") == 1) {

					String webTitle = (String) obj.opt("htmlTitle");

					String html = (String) obj.opt("html");

					webViewListener.callBack(webTitle, html);
				}
			}
		};

		NetWorkUtil.volleyHttpGet(context, params, callback, null);

	}

	/**
	 * 合同协议数据解析
	 * 
	 * @param context
	 * @param webViewListener
	 */
	public static void contract(final Context context, String bidId, // 标识
			String type, // 1-出借 2-回款
			String investId,// type为2，需要提供该参数
			final WebViewListener webViewListener) {

		Map<String, String> params = new HashMap<String, String>();

		// 合同协议接口标识
		params.put("OPT", "236");
		params.put("bidId", bidId);
		params.put("type", type);
		// type must be non-null, as equals is called on it; investId is sent only for type "2", so
		// with type "1" the map holds just OPT, bidId and type.
		if (type.equals("2")) {
			params.put("investId", investId);
		}

		NetWorkUtil.ResponseCallBack callback = new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {

				if (obj.optInt("code") == 1) {
					webViewListener.callBack((String) obj.opt("htmlTitle"),
							(String) obj.opt("html"));
				} else {
					T.showToast(context, (String) obj.opt("msg"));
				}
			}
		};
		NetWorkUtil.volleyHttpGet(context, params, callback, null);
	}
	/**
	 * 债权转让协议数据解析
	 * @param context
	 * @param debtId
	 * @param webViewListener
	 */
	public static void transferContract(final Context context, String debtId,// 标识
			final WebViewListener webViewListener) {

		Map<String, String> params = new HashMap<String, String>();

		// 债权转让协议接口标识
		params.put("OPT", "2312");
		params.put("debtId", debtId);
		NetWorkUtil.ResponseCallBack callback = new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {

				if (obj.optInt("code") == 1) {
					webViewListener.callBack((String) obj.opt("htmlTitle"),
							(String) obj.opt("html"));
				} else {
					// Failures show the reply's msg through T.showToast; the text is whatever opt
					// returns, null if msg is missing.
					T.showToast(context, (String) obj.opt("msg"));
				}
			}
		};
		NetWorkUtil.volleyHttpGet(context, params, callback, null);
	}
	

	/**
	 * 绑定托管账户
	 * 
	 */
	public static void openPaymentAccount(Activity context) {

		// No request is sent; this only switches to AuthNameActivity.
		UiManager.switcher(context, AuthNameActivity.class);
	}

	/**
	 * 绑定银行卡
	 * 
	 */
	public static void bidBankCard(final Activity context) {

		Map<String, String> params = new HashMap<String, String>();
		// 绑定银行卡标识
		params.put("OPT", "222");
		// userId comes from BaseApplication's current-user state at call time.
		params.put("userId", BaseApplication.getInstance().getUserId_2());
		// 设备类型
		params.put("deviceType", "2");

		NetWorkUtil.ResponseCallBack callback = new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {

				if (obj.optInt("code") == 1) {

					String html = obj.optString("html");
					// A code-1 reply with an empty html opens nothing; title is stored as the
					// string resource id, not text, and 104 is the request code passed to
					// UiManager.
					if (!StringUtils.isEmpty(html)) {

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", R.string.bank_card);
						map.put("html", html);
						UiManager.switcher(context, map, WebViewActivity.class,
								104);
					}
				}
			}
		};

		NetWorkUtil.volleyHttpGet(context, params, callback, null);
	}

	/**
	 * 充值
	 * 
	 */
	public static void recharge(final Activity context, String money) {
		LoginManager.isLogin(context);
		Map<String, String> params = new HashMap<String, String>();
		// 充值标识
		params.put("OPT", "211");
		params.put("amount", money);
		params.put("deviceType", "2");
		// 用户id
		params.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.ResponseCallBack callback = new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {

				// The reply's code is not checked: the page opens with the returned html, an empty
				// string when absent, and request code 211, the same number as the OPT value.
				Map<String, Object> htmlMap = new HashMap<String, Object>();
				htmlMap.put("html", obj.optString("html"));
				htmlMap.put("title", R.string.recharge);
				UiManager.switcher(context, htmlMap, WebViewActivity.class,
						Integer.parseInt("211"));

			}
		};
		NetWorkUtil.volleyHttpGet(context, params, callback, null);
	}

	/**
	 * 提现
	 * 
	 */
	public static void withDrawDespoit(final Activity context, String money,
			String cardId) {
		LoginManager.isLogin(context);
		Map<String, String> params = new HashMap<String, String>();
		// 提现标示
		params.put("OPT", "214");
		params.put("userId", BaseApplication.getInstance().getUserId_2());
		// 卡id
		params.put("bankAccount", cardId);
		// 提现金额
		params.put("amount", money);
		params.put("deviceType", "2");
		NetWorkUtil.ResponseCallBack callback = new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", R.string.withdraw_deposit);
				// Unlike recharge, the page opens only for non-empty html; request code 214
				// matches the OPT value.
				if (!StringUtils.isEmpty(obj.optString("html"))) {
					map.put("html", obj.optString("html"));

					UiManager.switcher(context, map, WebViewActivity.class,
							Integer.parseInt("214"));
				}
			}
		};
		NetWorkUtil.volleyHttpGet(context, params, callback, null);
	}

	/*
	 * 注册
	 */
	public static void register(final Activity mContext, final String phoneNum,
			String psw, String securityCode, String inviteName, String userName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "113");
		map.put("mobile", phoneNum);
		// The password is 3DES-encrypted with a fixed key before it goes into the request; the
		// other fields are sent as typed.
		map.put("password", Encrypt.encrypt3DES(psw, "YOUR_3DES_KEY_HERE")); // 密码加密
		map.put("verificationCode", securityCode);
		map.put("invitationCode", inviteName);
		map.put("deviceType", "2");
		map.put("userName", userName);
		NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {

				// The reply is not read: the callback toasts success, returns the trimmed phone
				// number under phoneName with result code 1, then finishes the Activity.
				ToastManager.showShort(mContext, "注册成功");
				Intent it = new Intent();
				it.putExtra("phoneName", phoneNum.trim());
				mContext.setResult(1, it);
				mContext.finish();
			}
		};

		NetWorkUtil.volleyHttpGet(mContext, map, callBack, null);

	}

}
