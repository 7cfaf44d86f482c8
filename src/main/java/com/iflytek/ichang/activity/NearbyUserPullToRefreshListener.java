/*
 * Pull-to-refresh handler for the nearby user list that calls NearbyUserActivity.loadData with
 * true, marking the load as a refresh.
 */
package com.iflytek.ichang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NearbyUserPullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final NearbyUserActivity activity;
	
	NearbyUserPullToRefreshListener(NearbyUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		NearbyUserActivity.loadData(activity, true);
	}
	
}
