/*
 * Merges one page of theme results into ThemeListActivity. The first page clears the list and puts
 * a favourite theme loaded from preferences, if there is one, ahead of the fetched themes; later
 * pages append. The page counter advances only on successes that did not come from cache. Failures
 * choose a no-data, network-error or load-error state from the page number and connectivity.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.List;

final class ThemeListPageCallback implements UiResultCallback {
	
	final ThemeListActivity activity;
	
	ThemeListPageCallback(ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		if (1 == activity.page) {
			activity.pullListView.o();
		}
		
		if (response.result.isSuccess()) {
			List<ThemeInfo> themeList = response.result.getListBody(ThemeInfo.class);
			if (themeList != null) {
				if (activity.page == 1) {
					activity.themes.clear();
					Context context = activity.context;
					ThemeInfo fav = PreferenceUtils.getInstance().load(ThemeInfo.class);
					if (fav != null) {
						activity.themes.add(fav);
					}
				}
				activity.themes.addAll(themeList);
			}
			// The adapter is notified even when the body held no list, so the current contents are
			// redrawn.
			activity.adapter.notifyDataSetChanged();
			
			ThemeListActivity.updateListState(activity);
			
			// A cached result leaves the page unchanged, so the next load asks for the same page
			// again.
			if (!response.fromCache) {
				activity.page++;
			}
		} else if (response.result.isNotData()) {
			if (1 == activity.page) {
				ThemeListActivity.showNoData(activity);
			} else {
				ThemeListActivity.showLoadComplete(activity);
			}
		} else {
			// When offline, page 1 shows the network-error state and later pages show the
			// load-error state, both with a toast; online failures only show the load-error state.
			if (!NetworkUtils.isNetworkAvailable(activity.context)) {
				if (1 == activity.page) {
					ThemeListActivity.showNetworkError(activity);
				} else {
					ThemeListActivity.showLoadError(activity);
				}
				ToastUtils.show(2131230940);
			} else {
				ThemeListActivity.showLoadError(activity);
			}
		}
	}
	
}
