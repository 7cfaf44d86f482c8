/*
 * Shows the host's progress view while a page loads and hides it when loading finishes or an error
 * is reported, and keeps link navigation inside the same WebView.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TitleWebViewClient extends WebViewClient
{
	final TitleWebActivity host;

	TitleWebViewClient(TitleWebActivity titleWebActivity)
	{
		host = titleWebActivity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		host.progressView.setVisibility(View.VISIBLE);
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

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning true after loadUrl tells the WebView that this client handled the link itself,
		// so the link is not handed to another app.
		view.loadUrl(url);
		return true;
	}
}
