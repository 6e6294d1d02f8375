/*
 * Watches navigation in the inherited web view. When a page moves to an address containing
 * RETURN_PATH, the screen ends with result code 1 and the full url in the "url" extra.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbelix.sp2p.R;

/**
 * 显示 "html" 内容的网页（"title" 为标题的字符串id）。资金托管页面提交后转到返回地址时，
 * 以结果码 1 结束，调用方在 onActivityResult 中处理
 */
public class WebViewActivity extends JoinUsWebViewActivity {

	/** 托管页面操作完成后的返回地址 */
	public static final String RETURN_PATH = "/escrow/return";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WebView) find(R.id.webView)).setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the web view from loading the return address itself; any
				// other url loads normally.
				if (url.contains(RETURN_PATH)) {
					setResult(1, new Intent().putExtra("url", url));
					finish();
					return true;
				}
				return false;
			}
		});
	}
}
