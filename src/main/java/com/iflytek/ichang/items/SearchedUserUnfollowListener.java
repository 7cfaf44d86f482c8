/*
 * Reacts to the unfollow confirmation dialog opened by SearchedUserItem. On the confirm button it
 * shows a loading dialog, stored in the item's unfollowDialog. It then sends an unFollowUser
 * request for the captured user, and UnfollowResponseCallback handles the reply. Cancelling does
 * nothing.
 */
package com.iflytek.ichang.items;

import android.app.Dialog;

import com.iflytek.ichang.R;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class SearchedUserUnfollowListener implements DialogButtonListener {
	final SearchedUserItem owner;
	final User user;

	SearchedUserUnfollowListener(SearchedUserItem item, User targetUser) {
		owner = item;
		user = targetUser;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object data) {
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int which, Object data) {
		// Index 1 is the second of the two labels SearchedUserItem passes to showButtonDialog;
		// index 0 does nothing.
		if (which == 1) {
			owner.unfollowDialog = DialogUtils.showLoadingDialog(owner.context.getResources().getString(R.string.string_doing_unfollow), null, false, null);
			ApiRequest apiRequest = new ApiRequest("unFollowUser");
			apiRequest.putObject("uid", UserManager.getInstance().getCurUser().getId());
			apiRequest.putInt("fid", user.uid);
			HttpRequestManager.sendRequestWithExtra(owner.context, apiRequest, null, new UnfollowResponseCallback(owner, user));
		}
	}
}
