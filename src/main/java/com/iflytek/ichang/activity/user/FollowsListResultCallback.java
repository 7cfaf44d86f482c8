/*
 * Handles one page of the follows list. Successful results go to the activity's first-page or
 * next-page handler, chosen by the activity's shared page counter. Failures show a hint,
 * end-of-list, no-data or load-error state, chosen from the page number and network availability.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.List;

final class FollowsListResultCallback implements UiResultCallback {
	final FollowsListActivity activity;

	FollowsListResultCallback(FollowsListActivity activity) {
		this.activity = activity;
	}

	/** 处理结果返回 */
	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		if (1 == activity.page) {
			// 完成刷新
			activity.refreshListView.b(true);
			activity.refreshListView.o();
		}
		if (response.body.isSuccess()) {
			// A cached response keeps the page where it is. With page 1 from cache, page stays 1,
			// so the network response that follows is still handled as the first page; a network
			// page 1 moves the counter to 2.
			int tempPage = response.fromCache ? activity.page : (activity.page + 1);
			List<User> list = response.body.getListBody(User.class);
			if (1 == activity.page) {
				FollowsListActivity.onFirstPageLoaded(activity, list);
			} else {
				FollowsListActivity.onMorePageLoaded(activity, list);
			}
			activity.updateTitle();
			FollowsListActivity.finishLoadHasMore(activity);
			// Assigned last so that updateTitle and finishLoadHasMore above still see the page
			// that was just loaded.
			activity.page = tempPage;
		} else if (response.body.isNotData()) {
			if (activity.page == 1) {
				FollowsListActivity.showHintView(activity);
			} else {
				FollowsListActivity.finishLoadNoMore(activity);
			}
		} else if (!NetworkUtils.isNetworkAvailable(this.activity.context)) {
			//网络不良
			if (1 == activity.page) {
				if (activity.users == null || activity.users.isEmpty()) {
					FollowsListActivity.showNoDataView(activity);
				}
				ToastUtils.show(R.string.exception_network);
			} else {
				FollowsListActivity.showLoadError(activity);
			}
		} else {
			if (error == null && 1 == activity.page) {
				if (activity.users == null || activity.users.isEmpty()) {
					FollowsListActivity.showNoDataView(activity);
				}
				ToastUtils.show(R.string.user_followers_fetch_empty);
			} else {
				FollowsListActivity.showLoadError(activity);
			}
		}
	}
}
