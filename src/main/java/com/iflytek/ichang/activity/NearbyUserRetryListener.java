package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.OnActionListener;

class NearbyUserRetryListener implements OnActionListener {
	final NearbyUserActivity activity;
	
	NearbyUserRetryListener(NearbyUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAction() {
		// Reloads without clearing the list, since refresh is false.
		NearbyUserActivity.loadData(activity, false);
	}

}
