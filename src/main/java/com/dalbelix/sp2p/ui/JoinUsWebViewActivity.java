/*
 * Shows an HTML page handed over in the Intent inside a WebView, under a title whose string
 * resource id also comes from the Intent. onCreate sets the layout, setupView fills the title bar
 * and finds the WebView, and setupWebView configures it and then loads the HTML, so the WebView
 * must be found before it is configured.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;

public class JoinUsWebViewActivity extends BaseActivity {
	private WebView mWebView;
	/**
	 * 要显示的 html 内容
	 */
	private String html;

	/**
	 * 图片地址
	 */
	private String imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_join_web_view);
		setupView();
		setupWebView();
	}

	private void setupView() {
		int titleId = this.getIntent().getIntExtra("title", 0);
		titleManager.setTitleTxt(titleId);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		mWebView = find(R.id.webView);
	}

	private void setupWebView() {
		mWebView.setWebChromeClient(new WebChromeClient());
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 获取设备像素密度
		int scale = dm.densityDpi;
		// Default zoom follows screen density: 240 dpi gets FAR, 160 dpi gets MEDIUM, and any
		// other value, such as 320 or 480, gets CLOSE.
		if (scale == 240) {
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (scale == 160) {
			mWebView.getSettings()
					.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			// 其他密度的缺省缩放
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		downloadHtml();
	}

	/**
	 * 从 Intent 读取 html 并加载
	 */
	private void downloadHtml() {
		html = this.getIntent().getStringExtra("html");
		imgUrl = this.getIntent().getStringExtra("imgUrl");
		// Without an "html" extra nothing is loaded and the page stays blank; passing the root URL
		// as base lets relative links and images in the HTML resolve against the server.
		if (null != html) {
			mWebView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), html,
					"text/html", "UTF-8", null);
		}
	}

}
