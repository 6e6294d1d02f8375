/*
 * Sends platform API calls as Volley GET requests to the URL built by EncryptUtil and sorts the
 * JSON reply by its code. Code 1 goes to the callback and CODE_TIMEOUT opens the time-out dialog.
 * Any other code shows msg as a toast. Both non-success cases also reach errorListener with a
 * VolleyError carrying msg. A network failure shows a fixed toast and also reaches errorListener.
 * volleyOneHttpGet adds a single-flight guard shared by all of its callers.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.JsonManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求：参数以 GET 发往平台接口，code 为 1 时回调，否则提示 msg 并交给 errorListener
 */
public class NetWorkUtil {

	/** 登录失效（用户不存在） */
	public static final int CODE_TIMEOUT = -2;

	public interface ResponseCallBack {
		public void response(JSONObject obj);
	}

	/** volleyOneHttpGet 发出的请求未返回前，不再发出第二个 */
	private static boolean oneRequesting;

	public static void volleyHttpGet(final Context context, Map<String, String> params,
			final ResponseCallBack callBack, Response.ErrorListener errorListener) {
		request(context, params, callBack, errorListener, false);
	}

	/**
	 * 提交类请求（投资、还款等）：上一次未返回时忽略重复点击
	 */
	public static void volleyOneHttpGet(final Context context, Map<String, String> params,
			final ResponseCallBack callBack, Response.ErrorListener errorListener) {
		// A duplicate call is dropped without any callback.
		if (oneRequesting) {
			return;
		}
		oneRequesting = true;
		request(context, params, callBack, errorListener, true);
	}

	private static void request(final Context context, Map<String, String> params,
			final ResponseCallBack callBack, final Response.ErrorListener errorListener, final boolean one) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, EncryptUtil.encryptUrl(params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						// Cleared before the reply is handled, so the callback can send the next
						// submit.
						if (one) {
							oneRequesting = false;
						}
						// optInt gives 0 when code is missing, and that counts as failure.
						int code = obj.optInt("code");
						if (code == 1) {
							callBack.response(obj);
						} else if (code == CODE_TIMEOUT) {
							DialogManager.timeOutDialog(context, JsonManager.getMsg(obj));
						} else {
							T.showToast(context, JsonManager.getMsg(obj));
						}
						if (code != 1 && errorListener != null) {
							errorListener.onErrorResponse(new VolleyError(JsonManager.getMsg(obj)));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (one) {
							oneRequesting = false;
						}
						errorMsg(context, error);
						if (errorListener != null) {
							errorListener.onErrorResponse(error);
						}
					}
				});
		// A 10 second timeout with no retries, so Volley never resends a request.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	public static void errorMsg(Context context, VolleyError error) {
		T.showToast(context, "网络连接失败，请稍后重试");
	}
}
