/*
 * Records through spanCount whether the content has reached its scroll end: 2 while realY is below
 * maxY, and 1 once realY reaches maxY.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ScrollListener;

final class PublishDynamicScrollListener implements ScrollListener {
	final PublishDynamicActivity activity;

	PublishDynamicScrollListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(int realY, int maxY) {
		if (realY < maxY) {
			activity.spanCount = 2;
		} else if (2 == activity.spanCount) {
			activity.spanCount = 1;

			// faceShown drops to false, but DelayedRecordRunnable makes the panel visible again
			// 150 ms later.
			if (activity.faceShown) {
				activity.faceShown = false;
				activity.facePanel.postDelayed(new DelayedRecordRunnable(this),150);
			}
		}
	}
}
