/*
 * Loads the "html" extra as a URL into the inherited web view, after the parent's onCreate has
 * run.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalbelix.sp2p.R;

/**
 * 首页广告的页面："html" 为页面地址，"title" 为标题的字符串id
 */
public class IndexWebViewActivity extends JoinUsWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WebView) find(R.id.webView)).loadUrl(getIntent().getStringExtra("html"));
	}
}
