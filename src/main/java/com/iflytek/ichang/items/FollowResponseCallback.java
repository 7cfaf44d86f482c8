/*
 * Handles the reply to a follow request sent from a searched-user row. It closes the loading
 * dialog. On success it moves the user's friendStatus forward and asks the row's adapter to redraw
 * that user. On failure it shows a toast chosen by whether the network is available.
 */
package com.iflytek.ichang.items;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.R;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class FollowResponseCallback implements UiResultCallback {
	final SearchedUserItem owner;
	final User user;

	FollowResponseCallback(SearchedUserItem item, User targetUser) {
		owner = item;
		user = targetUser;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		// followDialog is assigned in SearchedUserItem.onClick before the request is sent.
		if (owner.followDialog.isShowing()) {
			owner.followDialog.dismiss();
		}
		if (response.result.isSuccess()) {
			// Following a user whose status is right yields both; from any other status, such as
			// none or null, it yields left.
			if ("right".equals(user.friendStatus)) {
				user.friendStatus = "both";
			} else {
				user.friendStatus = "left";
			}
			owner.adapter.updateItem(user);
		} else {

			if (!NetworkUtils.isNetworkAvailable(owner.context)) {
				ToastUtils.showToast(R.string.no_network);
			} else {
				ToastUtils.showToast(R.string.string_follow_failed);
			}
		}
	}
}
