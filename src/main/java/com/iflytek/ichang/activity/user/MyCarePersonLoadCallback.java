/*
 * Adds a page of followed users to the activity and updates the state view. In mode 1 some users
 * are filtered out first, and an empty-list message is passed only when page 1 still has nothing.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

/**
 * 解析用户数据的回调
 */
final class MyCarePersonLoadCallback implements ImmediateResultCallback {

    final MyCarePersonActivity activity;

    MyCarePersonLoadCallback(MyCarePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        // Requires both success and data present; the page counter advances only then.
        if (response.data.isSuccess() && !response.data.isNotData()) {
            activity.page++;
            List<FollowUserInfo> follows = response.data.getListBody(FollowUserInfo.class);
            // In mode 1 the parsed list goes through removeMiguUser before it is added.
            if (activity.mode == 1) {
                MyCarePersonActivity.removeMiguUser(follows);
            }

            if (StringUtils.isNotEmpty(follows)) {
                activity.follows.addAll(follows);
                activity.adapter.notifyDataSetChanged();
            }
        }

        // A page of 1 with an empty list means nothing has been added yet, so the empty-list text
        // is passed.
        if (activity.page == 1 && StringUtils.isEmpty(activity.follows)) {
            activity.stateView.setState(!response.data.isNotData(), activity.page, activity.follows.size(), "暂无关注的用户！");
        } else {
            activity.stateView.setState(!response.data.isNotData(), activity.page, activity.follows.size(), null);
        }
    }
}
