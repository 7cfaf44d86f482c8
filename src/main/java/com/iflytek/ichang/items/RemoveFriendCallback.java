/*
 * Handles the server reply to a remove-friend request for a FollowUserListItem. It first closes
 * the owner's progress dialog if it is showing. On success it moves the user's friend status one
 * step away from mutual, redraws the follow button and notifies User.changeInstance. On failure it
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

final class RemoveFriendCallback implements UiResultCallback {

    final FollowUserListItem owner;
    final User user;

    RemoveFriendCallback(FollowUserListItem aFollowUserListItem, User aUser) {
        this.owner = aFollowUserListItem;
        this.user = aUser;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        if (owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if (apiResponse.result.isSuccess()) {
            // The relation steps back: left becomes none and both becomes right; any other value,
            // including null, ends as none.
            if ("left".equals(user.friendStatus))
                user.friendStatus = "none";
            else if ("both".equals(user.friendStatus))
                user.friendStatus = "right";
            else
                user.friendStatus = "none";
            ViewUtils.setFriendStatus(user.friendStatus, owner.followButton);
            User.changeInstance.notifyDataSetChanged(user);
        } else if (!NetworkUtils.isNetworkAvailable(owner.followButton.getContext())) {
            ToastUtils.showToast(R.string.networkcon_notgood);
        } else {
            ToastUtils.showToast(R.string.friendremove_fail);
        }
    }
}
