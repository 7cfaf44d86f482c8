/*
 * Each tap on the fullscreen icon flips the host Activity between landscape and portrait. It also
 * swaps the icon bitmap to the resource registered for the new orientation through setImageResIds.
 */
package com.zendarel.voiceads.videoad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.view.View;

class FullscreenClickListener implements View.OnClickListener {
	
	final VideoAdViewController controller;

	FullscreenClickListener(VideoAdViewController videoadviewcontroller) {
		controller = videoadviewcontroller;
	}

	@Override
	public void onClick(View view) {
		// Any orientation other than landscape, such as portrait or unspecified, takes the else
		// branch and switches to landscape. The context must be an Activity or the cast fails.
		if (((Activity)controller.context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			((Activity)controller.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Portrait shows portraitImageRes, the same icon that layoutFullscreenImage sets at
			// first.
			controller.fullscreenImage.setImageBitmap(BitmapFactory.decodeResource(controller.context.getResources(), controller.portraitImageRes));
		} else {
			((Activity)controller.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			controller.fullscreenImage.setImageBitmap(BitmapFactory.decodeResource(controller.context.getResources(), controller.landscapeImageRes));
		}
	}

}
