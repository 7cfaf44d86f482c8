package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.StringUtils;

/**
 * A web page under the app's title bar (help, user level, banners, recommendations). An empty
 * title shows the page's own title; back goes back in the page history before closing.
 */
public class TitleWebActivity extends TitleBaseActivity {

    WebView webView;
    View progressView;
    private String title;

    /**
     * @param zoomable whether the page shows zoom controls
     */
    public static void start(Context context, String url, String title, boolean zoomable) {
        Intent intent = new Intent(context, TitleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("zoomable", zoomable);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }

    public static void open(Context context, String url, String title, boolean zoomable) {
        start(context, url, title, zoomable);
    }

    public static void a(Context context, String url, String title, boolean zoomable) {
        start(context, url, title, zoomable);
    }

    public static void launch(Context context, String url, String title) {
        start(context, url, title, false);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected final void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        progressView = findViewById(R.id.progressView);
    }

    @Override
    protected final void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        setTitleText(StringUtils.isEmpty(title) ? "" : title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(intent.getBooleanExtra("zoomable", false));
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new TitleWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (StringUtils.isEmpty(title)) {
                    setTitleText(pageTitle);
                }
            }
        });
        if (URLUtil.isNetworkUrl(url)) {
            url = UserManager.getInstance().appendLinkWithUserInfo(url);
        }
        if (StringUtils.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected final void initListeners() {
        webView.setOnKeyListener(new WebBackKeyListener(this));
    }

    @Override
    protected synchronized void onDestroy() {
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
