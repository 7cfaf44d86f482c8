/*
 * Handles the follow reply on the UI thread by closing the loading dialog, then either applies the
 * returned friend status to the row button and the owning activity or shows a failure toast.
 */
package com.iflytek.ichang.items;

import android.app.Dialog;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

final class FollowResultCallback implements UiResultCallback {
	final FriendContactItem owner;
	final Dialog loadingDialog;
	final int userId;

	FollowResultCallback(FriendContactItem friendContactItem, Dialog dialog, int userId) {
		this.owner = friendContactItem;
		this.loadingDialog = dialog;
		this.userId = userId;
	}

	@Override public void resultUI(VolleyError error, ApiResponse response) {
		// Runs before the result check, so the dialog closes on success and on failure alike.
		this.loadingDialog.dismiss();
		if (response.result.isSuccess()) {
			String newStatus = (String) response.result.getMapBody().get("friendStatus");
			owner.updateFollowState(this.userId, newStatus);
			owner.activity.updateFriendStatus(this.userId, newStatus);
			return;
		}
		ToastUtils.show("请求失败,请稍后重试!");
	}

}
