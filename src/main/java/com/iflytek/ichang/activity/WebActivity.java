/*
 * Loads a page in an in-app WebView under a given title, in either a plain mode or an
 * authorization mode that is started for result. The auth flag is read from the extras in
 * getLayoutResId. The url and title are read in initData, which sets up the WebView, appends user
 * info to network URLs and loads the page. onResume and onPause pass the lifecycle on to the
 * WebView.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ViewUtils;

public class WebActivity extends TitleBaseActivity implements View.OnClickListener {

    /* 标题 */
    private String title;

    /* 网页url */
    private String url;

    /* 网页浏览控件 */
    private WebView webView;

    View progressView;

    /* 是否是淘宝认证 */
    boolean isTaoBaoAuth = false;

    /**
     * Opens the page without the auth flag and expects no result.
     */
    public static void start(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startForAuth(Activity activity, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isTaoBaoAuth", true);
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtras(bundle);
        // Callers receive the result under request code 108 in onActivityResult.
        activity.startActivityForResult(intent, 108);
    }

    @Override
    protected final int getLayoutResId() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            // The flag defaults to false when absent, which is the case for pages opened through
            // start.
            isTaoBaoAuth = bundle.getBoolean("isTaoBaoAuth", false);
        }
        return R.layout.activity_web;
    }

    @Override
    protected final void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        progressView = findViewById(R.id.progressView);
    }

    @Override
    protected final void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            url = bundle.getString("url");
            title = bundle.getString("title");
        }

        setTitleText(title);

        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示

        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // The format string places its literal text, quotes and plus signs included, between the
        // existing agent string and the version and info values.
        String newAngent = String.format("%s + \"MIGUBROWSER\"+ %s + %s", userAgent, ViewUtils.getUserAgentVersion(), ViewUtils.getUserAgentInfo());
        webSettings.setUserAgentString(newAngent);
        webSettings.setJavaScriptEnabled(true);

        if (isTaoBaoAuth) {// 判断是否是淘宝认证
            webSettings.setBuiltInZoomControls(true);// 有缩放控制
        } else {
            webSettings.setBuiltInZoomControls(false); // 无缩放控制
        }

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Only http and https URLs get user info appended; other schemes load as given.
        if (URLUtil.isNetworkUrl(url)) {
            url = UserManager.getInstance().appendLinkWithUserInfo(url);
        }
        LogUtils.debug(url);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new AuthWebViewClient(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView.onResume and onPause exist only from API level 11, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected final void initListeners() {
    }
}
