/*
 * Shows the layout and adds the close button. An exposure is then recorded and reported only if
 * the container's direct parent exists and is VISIBLE. Otherwise the listener receives onAdFailed
 * with 71002 and no exposure is recorded.
 */
package com.zendarel.voiceads.view;

import android.view.View;
import android.view.ViewGroup;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.util.AdLog;

class ExposureCheckTask implements Runnable {
	
	final AdView adView;
	
	ExposureCheckTask(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.showLayout();
		
		//检查关闭按钮
		adView.addCloseButton();
		
		//判断广告是否可见
		ViewGroup parent = (ViewGroup) adView.adContainer.getParent();
		if (null != parent && parent.getVisibility() == View.VISIBLE) {
			adView.recordExposure();
			adView.adListener.onAdExposure();
		}else{
			adView.adListener.onAdFailed(new AdError(71002));
			AdLog.error("Ad_Android_SDK", "Ad is invisible, invalid exposure!");
		}
	}

}
