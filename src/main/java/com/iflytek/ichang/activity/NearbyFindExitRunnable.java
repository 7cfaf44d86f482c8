/*
 * Moves from the nearby search screen to the nearby user list. Unless the screen is already
 * finishing, it starts NearbyUserActivity with no transition animation and finishes.
 */
package com.iflytek.ichang.activity;

import android.content.Context;

/**
 * 通知跳转到列表
 */
class NearbyFindExitRunnable implements Runnable {
	final NearbyFindActivity activity;
	
	NearbyFindExitRunnable(NearbyFindActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!activity.isFinishing()) {
			NearbyUserActivity.start((Context) activity);
			// Called right after the start, so the switch to the list has no animation.
			activity.overridePendingTransition(0, 0);
			activity.finish();
		}
	}

}
