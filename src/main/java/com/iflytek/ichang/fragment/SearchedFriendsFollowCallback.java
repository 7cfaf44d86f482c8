package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Reply to following a searched user: "right" becomes "both", anything else "left", and the row
 * is redrawn.
 */
final class SearchedFriendsFollowCallback implements UiResultCallback {
    final SearchedFriendsListFragment fragment;
    final User user;

    SearchedFriendsFollowCallback(SearchedFriendsListFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse2 response) {
        if (fragment.getHostActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) fragment.getHostActivity()).dismissDialog();
        }
        if (error == null && response.result.isSuccess()) {
            user.friendStatus = "right".equals(user.friendStatus) ? "both" : "left";
            fragment.adapter.notifyDataSetChanged();
        } else if (!response.result.isGlobalInterceptCode()) {
            ToastUtils.showText("关注失败,请稍后重试!");
        }
    }
}
