/*
 * Applies paged work-list responses to ChorusVieListActivity, updating worksList, the loader
 * state, the page counter and the adapter.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class WorksListCallback implements UiResultCallback {
	final ChorusVieListActivity activity;

	WorksListCallback(ChorusVieListActivity chorusVieListActivity) {
		this.activity = chorusVieListActivity;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		this.activity.pullRefreshView.o();
		if (response.body.isSuccess()) {
			// Page 1 replaces the list; later pages append to it.
			if (this.activity.page == 1) {
				this.activity.worksList.clear();
			}
			List list = response.body.getListBody(WorksInfo.class);
			if (list != null) {
				this.activity.worksList.addAll(list);
			}
			// An empty list after a success shows the complete state with a no-data message
			// instead of a load result.
			if (this.activity.worksList.size() == 0) {
				this.activity.loader.setLoadState(LoadState.complete, "暂时没有数据!");
			} else {
				// hasMore is the inverse of isNotData, and page and size let the loader judge the
				// current position.
				this.activity.loader.setLoadResult(response.body.isNotData() ? false : true, this.activity.page, this.activity.worksList.size(), null);
			}
			// The page advances only on success, so a failed page is requested again next time.
			this.activity.page += 1;
			this.activity.adapter.notifyDataSetChanged();
		} else if (response.body.isNotData()) {
			// In this branch isNotData is true, so the first argument is always false.
			this.activity.loader.setLoadResult(response.body.isNotData() ? false : true, this.activity.page, this.activity.worksList.size(), null);
		} else if (error != null) {
			this.activity.loader.setLoadState(LoadState.error);
		} else {
			this.activity.loader.setLoadState(LoadState.error, response.body.message);
		}
	}
}
