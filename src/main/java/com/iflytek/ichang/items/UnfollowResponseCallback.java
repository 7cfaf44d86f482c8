/*
 * Handles the reply to an unFollowUser request. It closes the loading dialogs. On success it steps
 * the user's friendStatus back and redraws the row through the adapter. On failure it shows a
 * toast chosen by whether the network is available.
 */
package com.iflytek.ichang.items;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class UnfollowResponseCallback implements UiResultCallback {
	final SearchedUserItem owner;
	final User user;

	UnfollowResponseCallback(SearchedUserItem item, User targetUser) {
		owner = item;
		user = targetUser;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		// unfollowDialog is set by SearchedUserUnfollowListener before the request is sent, and
		// the next line casts the item's context, which must be a BaseFragmentActivity.
		if (owner.unfollowDialog.isShowing()) {
			owner.unfollowDialog.dismiss();
		}
		((BaseFragmentActivity) owner.context).dismissDialog();
		if (response.result.isSuccess()) {

			// Unfollowing from both yields right; from any other status, such as left, it yields
			// none.
			if ("both".equals(user.friendStatus)) {
				user.friendStatus = "right";
			} else {
				user.friendStatus = "none";
			}
			owner.adapter.updateItem(user);

		} else {
			if (!NetworkUtils.isNetworkAvailable(owner.context)) {
				ToastUtils.showToast(R.string.no_network);
			} else {
				ToastUtils.showToast(R.string.string_unfollow_failed);
			}
		}
	}
}
