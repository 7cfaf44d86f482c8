/*
 * Click handler that calls NearbyUserActivity.loadData with false, the non-refresh load.
 */
package com.iflytek.ichang.activity;

import android.view.View;

class NearbyUserClickListener implements View.OnClickListener {
	final NearbyUserActivity activity;
	
	NearbyUserClickListener(NearbyUserActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		NearbyUserActivity.loadData(activity, false);				
	}
	
}
