/*
 * Shows one of three agreement pages. The intent's ids decide which WebDataManager request runs,
 * and the HTML handed back through callBack is rendered in the web view.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.WebDataManager;

/**
 * 协议页面："title" 为标题；有 bidId 时显示借款合同（type、investId），有 debtId 时显示债权转让协议，
 * 否则显示注册协议
 */
public class WebView2Activity extends BaseActivity implements WebDataManager.WebViewListener {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		titleManager.setTitleTxt(getIntent().getStringExtra("title"));
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		mWebView = find(R.id.webView);
		String bidId = getIntent().getStringExtra("bidId");
		String debtId = getIntent().getStringExtra("debtId");
		// bidId wins over debtId; when neither is given, the registration agreement is requested.
		if (bidId != null) {
			WebDataManager.contract(this, bidId, getIntent().getStringExtra("type"), getIntent().getStringExtra("investId"), this);
		} else if (debtId != null) {
			WebDataManager.transferContract(this, debtId, this);
		} else {
			WebDataManager.registerAgreement(this, this);
		}
	}

	@Override
	public void callBack(String htmlTitle, String html) {
		// Using the server root as the base URL lets relative links and images in the returned
		// HTML resolve against the server.
		mWebView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), html, "text/html", "UTF-8", null);
	}
}
