/*
 * Close-icon tap handler: posts event 3, which the parent VideoAdView's event handler turns into
 * onAdClose, then calls the back handler's canGoBack.
 */
package com.zendarel.voiceads.videoad;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final VideoAdViewController controller;

	CloseClickListener(VideoAdViewController videoadviewcontroller) {
		controller = videoadviewcontroller;
	}

	@Override
	public void onClick(View view) {
		((VideoAdView) controller.getParent()).eventHandler.sendEvent(3);
		controller.adCallback.canGoBack();
	}

}
