/*
 * Handles the server reply to a follow request for one user: on success it updates that user's
 * relation status and refreshes the user in the list, otherwise it shows a toast for a missing
 * network or for a refused follow.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * 关注
 */
final class FollowActionCallback implements UiResultCallback {
    final FollowsListActivity activity;
    final User user;

    FollowActionCallback(FollowsListActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        // Runs before any branch, so the progress dialog closes whatever the outcome.
        this.activity.dismissDialog();
        // On success, a status of "right" becomes "both", and every other value, such as "none",
        // "left" or null, becomes "left".
        if (response.body.isSuccess()) {
            // rebuild the status.
            if (!"none".equals(this.user.friendStatus)
                    && "right".equals(this.user.friendStatus)) {
                this.user.friendStatus = "both";
            } else {
                this.user.friendStatus = "left";
            }
            FollowsListActivity.updateUserInView(this.activity, this.user);
        } else if (!NetworkUtils.isNetworkAvailable(this.activity.context)) {
            ToastUtils.show(R.string.exception_network);
        } else {
            ToastUtils.show(R.string.friend_add_failed);
        }
    }
}
