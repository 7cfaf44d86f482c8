/*
 * On a click of the interstitial's close widget, reports event 1 with the ad and slot ids, then
 * closes the ad through closeHandler.
 */
package com.zendarel.voiceads.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final InterstitialAdView adView;
	
	CloseClickListener(InterstitialAdView adView){
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		adView.reporter.reportEvent(1, adView.adData.adId, adView.adSlot.getSlotId());//上报广告关闭
		adView.closeHandler.close();
		 
	}

}
