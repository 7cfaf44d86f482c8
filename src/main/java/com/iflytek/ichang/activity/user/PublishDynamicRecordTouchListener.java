/*
 * Toggles the face panel on each touch-down, flipping faceShown and the panel's visibility
 * together, and calls ViewUtils.toggleSoftInput with false in either case.
 */
package com.iflytek.ichang.activity.user;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ichang.utils.ViewUtils;

final class PublishDynamicRecordTouchListener implements View.OnTouchListener {
	final PublishDynamicActivity activity;

	PublishDynamicRecordTouchListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.faceShown) {
				activity.faceShown = false;
				activity.setFacePanelVisible(false);
				ViewUtils.toggleSoftInput(activity.context, activity.contentEdit, false);
			} else {
				activity.faceShown = true;
				activity.setFacePanelVisible(true);
				ViewUtils.toggleSoftInput(activity.context, activity.contentEdit, false);
			}
		}
		// Returning true consumes every touch, so the view's own onTouchEvent never receives it.
		return true;
	}
}
