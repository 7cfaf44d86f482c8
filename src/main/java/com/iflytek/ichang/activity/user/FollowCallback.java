package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * Result of following the profile owner: "right" (they follow me) becomes "both", anything else "left".
 */
final class FollowCallback implements UiResultCallback {
    final PersonCenterActivity activity;

    FollowCallback(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        PersonCenterActivity.clearFollowRequesting(activity);
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            activity.followStatus = "right".equals(activity.followStatus) ? "both" : "left";
            if (activity.user != null) {
                activity.user.friendStatus = activity.followStatus;
                activity.user.fansNum++;
                activity.titleView.setUser(activity.user);
            }
            ViewUtils.showFriendStatus(activity.followStatus, activity.nameText);
            activity.setGenderIcon(activity.followStatus);
        } else if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            ToastUtils.show(2131230940);
        } else {
            ToastUtils.show("关注失败,请稍后重试!");
        }
    }
}
