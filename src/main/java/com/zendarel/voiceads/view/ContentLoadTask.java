/*
 * Loads the ad creative into the AdView. Type "content" is loaded as HTML markup and "hyperlink"
 * as a URL, and either one is followed by layoutAd. Empty content, an unknown type or an exception
 * sends message 5 instead, with code 71002, 70500 or 71009.
 */
package com.zendarel.voiceads.view;

import android.text.TextUtils;

import com.zendarel.voiceads.util.AdLog;

class ContentLoadTask implements Runnable {

	final AdView adView;
	final String content;
	final String type;

	ContentLoadTask(AdView adView, String content, String type) {
		this.adView = adView;
		this.content = content;
		this.type = type;
	}

	@Override
	public void run() {
		try {
			if (!TextUtils.isEmpty(content)) {
				AdLog.record(adView.adContext, content, 2);

				// 检查请求的类型
				if ("content".equals(type)) {
					// WebView加载视图Html
					try {
						adView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
					} catch (Exception e) {
						// A failed HTML load also closes the ad and returns before layoutAd runs.
						adView.adHandler.sendAdMessage(5, 71009);
						adView.closeHandler.close();
						return;
					}
				} else if ("hyperlink".equals(type)) {
					// WebView加载视图Url
					adView.loadUrl(content);
				} else {
					AdLog.error("Ad_Android_SDK", "ad type is neither content nor hyperlink!");
					adView.adHandler.sendAdMessage(5, 70500);
					return;
				}
				adView.layoutAd();
			} else {
				AdLog.error("Ad_Android_SDK", "invalid ad content");
				adView.adHandler.sendAdMessage(5, 71002);
			}
		} catch (Exception e) {
			adView.adHandler.sendAdMessage(5, 71009);
			e.printStackTrace();
		}
	}
}
