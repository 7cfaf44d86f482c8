/*
 * Makes the back key step back through the WebView history and closes the screen only when there
 * is no earlier page.
 */
package com.iflytek.ichang.activity;

import android.view.KeyEvent;
import android.view.View;

final class WebBackKeyListener implements View.OnKeyListener
{
	final TitleWebActivity host;

	WebBackKeyListener(TitleWebActivity titleWebActivity)
	{
		host = titleWebActivity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (host.webView.canGoBack())
			{
				host.webView.goBack(); // goBack()表示返回WebView的上一页面
			}
			else
			{
				host.finish();
			}
			// Either back outcome consumes the key, while key-up events and other keys return
			// false and go to default handling.
			return true;
		}
		return false;
	}
}
