package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * Result of unfollowing the profile owner: "both" drops to "right", anything else to "none".
 */
final class UnfollowCallback implements UiResultCallback {
    final PersonCenterActivity activity;

    UnfollowCallback(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        PersonCenterActivity.clearFollowRequesting(activity);
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            activity.followStatus = "both".equals(activity.followStatus) ? "right" : "none";
            if (activity.user != null) {
                activity.user.friendStatus = activity.followStatus;
                if (activity.user.fansNum > 0) {
                    activity.user.fansNum--;
                }
                activity.titleView.setUser(activity.user);
            }
            ViewUtils.showFriendStatus(activity.followStatus, activity.nameText);
            activity.setGenderIcon(activity.followStatus);
        } else if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            ToastUtils.show(2131230940);
        } else {
            ToastUtils.show("取消关注失败,请稍后重试!");
        }
    }
}
