/*
 * Handles the server reply to an unfollow request on the UI thread and updates the stored relation
 * on the User so the adapter redraws that row; a failure only shows a toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class UnfollowCallback implements UiResultCallback {
    final RecommendUserActivity activity;
    final User user;

    UnfollowCallback(RecommendUserActivity recommenduseractivity1, User user1) {
        activity = recommenduseractivity1;
        user = user1;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        activity.dismissDialog();
        // Unfollowing removes the left side of the relation: "both" becomes "right", and every
        // other value, including "left", becomes "none".
        if (apiResponse.body.isSuccess()) {
            if ("left".equals(user.friendStatus)) {
                user.friendStatus = "none";
            } else if (!"both".equals(user.friendStatus)) {
                user.friendStatus = "none";
            } else {
                user.friendStatus = "right";
            }
            activity.adapter.notifyDataSetChanged();
        } else if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            ToastUtils.showRes(0x7f0800dc);
        } else {
            ToastUtils.showRes(0x7f0800cf);
        }
    }
}
