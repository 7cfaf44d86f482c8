/*
 * Handles the reply to changing a user's follow state from the follows list. It closes the
 * progress dialog. On success it rewrites the user's friendStatus and updates that user's row; on
 * failure it shows a network toast or a generic failure toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * 更新关注状态的回调
 */
final class UserFollowCallback implements UiResultCallback {

    final FollowsListActivity activity;
    final User user;

    UserFollowCallback(FollowsListActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        ((BaseFragmentActivity) activity.context).dismissDialog();

        // Only the shared user object is changed, and updateUserInView then redraws it.
        if (response.data.isSuccess()) {
            // Only "both" becomes "right"; every other status, including "left", becomes "none".
            if (!"left".equals(user.friendStatus) && "both".equals(user.friendStatus)) {
                user.friendStatus = "right";
            } else {
                user.friendStatus = "none";
            }
            FollowsListActivity.updateUserInView(activity, user);
        } else {
            // The failure text depends on current connectivity, not on the error argument.
            if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                ToastUtils.showToast(R.string.network_error);
            } else
                ToastUtils.showToast(R.string.ic_operate_fail);
        }
    }
}
