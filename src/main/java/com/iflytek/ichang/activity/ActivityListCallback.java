/*
 * Handles each response for ActivityListActivity's list. Results are dropped when the screen is
 * finishing or when the response's tag no longer matches the current mode. Otherwise a success
 * fills or extends the list, and each failure picks an empty view, an error view or a load-more
 * state, depending on whether page 1 was being loaded. pageNumber lives on the activity and is
 * advanced here only for non-cached successes.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * 活动看台的返回结果处理器
 */
final class ActivityListCallback implements ImmediateResultCallback {
	final ActivityListActivity activity;

	ActivityListCallback(ActivityListActivity activityListActivity) {
		this.activity = activityListActivity;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		if (this.activity.isFinishing()) {
			return;
		}
		if (1 == this.activity.pageNumber) {
			this.activity.pullRefreshList.o();
		}

		// The request's tag carries the mode it was issued for. A null or empty tag is treated the
		// same as a mismatch.
		String typeKey = (String) response.tag;
		// 这里判断类型是否已经变了 ,不处理以前的 .
		if (StringUtils.isEmpty(typeKey) || !typeKey.equalsIgnoreCase(this.activity.currentMode)) {
			return;
		}
		if (response.body.isSuccess()) {
			List list = response.body.getListBody(ActivityInfo.class);
			if (1 == this.activity.pageNumber) {
				this.activity.setActivities(list);
			} else {
				this.activity.appendActivities(list);
			}
			this.activity.showLoadMore();
			// A cached copy does not advance pageNumber, so the next request still asks for the
			// same page.
			if (!response.fromCache) {
				this.activity.pageNumber++;
			}
		} else if (response.body.isNotData()) {
			if (1 == this.activity.pageNumber) {
				this.activity.clearActivities();
				this.activity.showEmptyView();
			} else {
				this.activity.hideLoadMore();
			}
		} else if (!NetworkUtils.isNetworkAvailable(this.activity.context)) {
			if (1 == this.activity.pageNumber) {
				this.activity.showErrorView();
			} else {
				ToastUtils.show(R.string.usi_error_message);
				this.activity.showLoadError();
			}
		} else {
			if (1 == this.activity.pageNumber) {
				this.activity.showEmptyView();
			} else {
				ToastUtils.show(R.string.tip_sdcard_full);
				this.activity.showLoadError();
			}
		}
	}
}
