/*
 * Handles the unfollow reply the same way as the follow reply: it closes the loading dialog, then
 * on success applies the returned friend status to the row and the activity, or else toasts a
 * failure.
 */
package com.iflytek.ichang.items;

import android.app.Dialog;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

final class UnfollowResultCallback implements UiResultCallback {
	final FriendContactItem owner;
	final Dialog loadingDialog;
	final int userId;

	UnfollowResultCallback(FriendContactItem friendContactItem, Dialog dialog, int userId) {
		this.owner = friendContactItem;
		this.loadingDialog = dialog;
		this.userId = userId;
	}

	@Override public void resultUI(VolleyError volleyError, ApiResponse response) {
		this.loadingDialog.dismiss();
		if (response.result.isSuccess()) {
			// The button shows whatever status the server returns rather than assuming the contact
			// is now unfollowed.
			String newStatus = (String) response.result.getMapBody().get("friendStatus");
			owner.updateFollowState(this.userId, newStatus);
			owner.activity.updateFriendStatus(this.userId, newStatus);
			return;
		}
		ToastUtils.show("请求失败,请稍后重试!");
	}
}
