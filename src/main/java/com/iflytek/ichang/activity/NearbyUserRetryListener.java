/*
 * Retry action for the nearby user list that calls NearbyUserActivity.loadData with false, the
 * non-refresh load.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

class NearbyUserRetryListener implements ActionListener {
	final NearbyUserActivity activity;
	
	NearbyUserRetryListener(NearbyUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAction() {
		NearbyUserActivity.loadData(activity, false);
	}

}
