/*
 * Watches page loads in the host web screen: the progress view is shown when a page starts and
 * hidden when it finishes or fails. In Taobao auth mode the start callback also pulls the user
 * nick out of the URL and ends the screen with it as the result.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.ichang.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class AuthWebViewClient extends WebViewClient
{
	final WebActivity host;

	AuthWebViewClient(WebActivity webActivity)
	{
		host = webActivity;
	}

	@Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
        super.onPageStarted(view, url, favicon);
        host.progressView.setVisibility(View.VISIBLE);
        // This only runs in Taobao auth mode, and a URL without the key lets the page load as
        // usual.
        if (host.isTaoBaoAuth && null != url) {
            int keyIndex = url.indexOf("taobao_user_nick=");
            if (keyIndex >= 0) {
                int andIndex = url.indexOf("&", keyIndex);
                // The value must be followed by '&'. For "...taobao_user_nick=a%20b&sign=x" the
                // substring is "a%20b", which decodes to "a b". A nick at the very end of the URL
                // goes to the failure branch instead.
                if (andIndex > 0) {
                    String openId = url.substring(keyIndex + "taobao_user_nick=".length(), andIndex);
                    try {
                        openId = URLDecoder.decode(openId, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent();
                    i.putExtra("openId", openId);
                    host.setResult(Activity.RESULT_OK, i);
                    host.finish();
                } else {
                    ToastUtils.showText("授权失败!");
                    host.finish();
                }
            }
        }
    }

	@Override
    public final void onPageFinished(WebView view, String url)
	{
        super.onPageFinished(view, url);
        host.progressView.setVisibility(View.GONE);
    }

	@Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
        super.onReceivedError(view, errorCode, description, failingUrl);
        host.progressView.setVisibility(View.GONE);
    }
}
