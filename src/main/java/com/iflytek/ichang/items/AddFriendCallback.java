/*
 * Handles the server reply to an add-friend request for a FollowUserListItem. It first closes the
 * owner's progress dialog if it is showing. On success it moves the user's friend status one step
 * toward mutual, redraws the owner's follow button and notifies User.changeInstance. On failure it
 * shows a toast chosen by whether the network is reachable.
 */
package com.iflytek.ichang.items;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

final class AddFriendCallback implements UiResultCallback {

    final FollowUserListItem owner;
    final User user;

    AddFriendCallback(FollowUserListItem aFollowUserListItem, User aUser) {
        this.owner = aFollowUserListItem;
        this.user = aUser;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        if (owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        // The relation steps forward: none becomes left and right becomes both; any other value,
        // including null or an existing left, ends as left.
        if (apiResponse.result.isSuccess()) {
            if ("none".equals(user.friendStatus))
                user.friendStatus = "left";
            else if ("right".equals(user.friendStatus))
                user.friendStatus = "both";
            else
                user.friendStatus = "left";
            ViewUtils.setFriendStatus(user.friendStatus, owner.followButton);
            User.changeInstance.notifyDataSetChanged(user);
        } else if (!NetworkUtils.isNetworkAvailable(owner.followButton.getContext())) {
            ToastUtils.showToast(R.string.networkcon_notgood);
        } else {
            ToastUtils.showToast(R.string.addfollow_fail);
        }
    }
}
