/*
 * Callback for the nearby search request. Whatever the error or response, it opens the nearby user
 * list unless the screen is finishing.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

class NearbyFindRefreshCallback implements UiResultCallback {
	final NearbyFindActivity activity;
	
	NearbyFindRefreshCallback(NearbyFindActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void resultUI(VolleyError error, ApiResponse reponse) {
		if (activity.isFinishing()) {
			return;
		}
		NearbyFindActivity.openNearbyUsers(activity);
	}

}
