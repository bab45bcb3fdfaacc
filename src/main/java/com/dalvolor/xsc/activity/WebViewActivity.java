/*
 * Shows a web page whose title and address come from intent extras, with JavaScript enabled;
 * initView and mWebView are protected and open to subclasses.
 */
package com.dalvolor.xsc.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvolor.xsc.R;

/**
 * 网页界面：标题取 extra "webview_title"，网页取 extra "webview_url"
 */
public class WebViewActivity extends BaseActivity {

	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		// getExtras returns null when the intent has no extras, so callers must supply both
		// webview_title and webview_url.
		Bundle bd = getIntent().getExtras();
		setTitle(bd.getString("webview_title"));
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本界面打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(bd.getString("webview_url"));
	}
}
