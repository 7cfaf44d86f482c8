/*
 * Handles the server reply to adding a follow on the follows list. The progress dialog is closed
 * first, whatever the outcome. On success the list reloads from page 1 and a confirmation toast is
 * shown.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

final class FollowAddResultCallback implements UiResultCallback {
	private final MyFollowsListFragment fragment;

	FollowAddResultCallback(MyFollowsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		this.fragment.dismissDialog();
		if (response.entity.isSuccess()) {
			// The page is reset before loadPage runs, so the reload fetches the first page and not
			// the next one.
			this.fragment.page = 1;
			this.fragment.loadPage();
			ToastUtils.showText("添加成功");
		} else {
			// Replies flagged as globally intercepted get no failure toast from this callback.
			if (!response.entity.isGlobalInterceptCode())
				ToastUtils.showText("添加失败,请稍后重试!");
		}
	}
}
