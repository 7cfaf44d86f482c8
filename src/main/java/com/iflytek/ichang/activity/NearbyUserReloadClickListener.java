/*
 * Reload click handler that calls NearbyUserActivity.loadData with false, the non-refresh load.
 */
package com.iflytek.ichang.activity;

import android.view.View;

class NearbyUserReloadClickListener implements View.OnClickListener {
	final NearbyUserActivity activity;
	
	NearbyUserReloadClickListener(NearbyUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		NearbyUserActivity.loadData(activity, false);
	}

}
