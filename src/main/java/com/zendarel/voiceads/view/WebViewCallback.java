/*
 * Passes web-view page events to the AdView. A page start schedules message 4 twenty seconds later
 * as a timeout check, and a page close calls onPageLoaded. A finished URL goes to handleUrl unless
 * adTypeCode is "12", and a load error marks the load failed and sends message 5 with 71008.
 */
package com.zendarel.voiceads.view;

import android.os.Message;
import android.webkit.WebView;

import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.webview.WebViewListener;

class WebViewCallback implements WebViewListener {
	
	final AdView adView;
	
	WebViewCallback(AdView adView){
		this.adView = adView;
	}

	@Override
	public void onPageClosed() {
		AdLog.debug("Ad_Android_SDK", "onPageFinished： height:" + adView.getContentHeight() + ", progress:" + adView.chromeClient.getProgress());
		AdLog.record(adView.adContext, "onPageFinished： height:" + adView.getContentHeight() + ", progress:" + adView.chromeClient.getProgress(), 2);
		
		adView.onPageLoaded();
	}

	@Override
	public void onPageStarted() {
		AdLog.debug("Ad_Android_SDK", "onPageStarted");
		AdLog.record(adView.adContext, "onPageStarted", 2);
		
		//页面加载超时检测
		Message mesg = adView.adHandler.obtainMessage(4);
		// Each page start schedules one more delayed message, 20000 ms after that start.
		adView.adHandler.sendAdMessageDelayed(mesg, 20000);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		AdLog.debug("Ad_Android_SDK", "shouldOverrideUrlLoading： height:" + adView.getContentHeight() + ", progress:" + adView.chromeClient.getProgress());
		// Ads with type code "12" skip URL handling entirely.
		if(!"12".equals(adView.adData.adTypeCode)){				
			adView.handleUrl(url);
		}
	}

	@Override
	public void onReceivedError(int errorCode, String description) {
		AdLog.debug("Ad_Android_SDK", "WebViewClientCallback onLoadError");		
		adView.reporter.setLoadResult(0);
		adView.adHandler.sendAdMessage(5, 71008);
	}

}
