/*
 * Callbacks for a web page's start, finish, close and load errors, with the finish callback
 * receiving its WebView and a string.
 */
package com.zendarel.voiceads.webview;

import android.webkit.WebView;

public abstract interface WebViewListener
{
	public abstract void onPageClosed();

	public abstract void onPageFinished(WebView paramWebView, String paramString);

	public abstract void onPageStarted();

	public abstract void onReceivedError(int paramInt, String paramString);
}
