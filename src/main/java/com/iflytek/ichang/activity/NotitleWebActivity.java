/*
 * Loads the URL passed in the intent extras into a WebView with JavaScript and built-in zoom
 * enabled. The base class body view and the bottom bar are hidden, and scrollbars are turned off
 * in both directions.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.ichang.utils.LogUtils;

/**
 * 无标题的网页
 * 
 */
public class NotitleWebActivity extends TitleBaseActivity implements View.OnClickListener {
	private WebView webView;
	private View bottomBar;
	private String url;
	private String title;

	@Override
	protected final int getLayoutResId() {
		return R.layout.webview_activity_no_title;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected final void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		bottomBar = findViewById(R.id.button_bottom_bar);
	}

	@Override
	protected final void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, url and title stay null when loadUrl is reached.
		if (bundle != null) {
			url = bundle.getString("url");
			title = bundle.getString("title");
		}
		bodyView.setVisibility(View.GONE);
		webView.setHorizontalScrollBarEnabled(false);
		// 取消纵向滚动条
		webView.setVerticalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		// LOAD_DEFAULT lets the WebView use its cache under normal HTTP caching rules.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		LogUtils.log(url);
		webView.loadUrl(url);
		bottomBar.setVisibility(View.GONE);
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
