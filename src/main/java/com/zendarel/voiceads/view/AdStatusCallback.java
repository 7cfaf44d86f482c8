/*
 * Forwards each web-view load failure to the ad view's reporter as a load error, together with its
 * error code and URL.
 */
package com.zendarel.voiceads.view;

import com.zendarel.voiceads.webview.ErrorListener;

class AdStatusCallback implements ErrorListener {
	
	final AdView adView;
	
	AdStatusCallback(AdView adView){
		this.adView = adView;
	}

	@Override
	public void onFailure(String url, int errorCode) {
		adView.reporter.reportLoadError(errorCode, url);
	}

}
