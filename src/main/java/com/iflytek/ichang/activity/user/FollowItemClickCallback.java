package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.adapter.UserItemListener;
import com.iflytek.ichang.domain.User;

/**
 * Row taps of the follow / fan list: the row opens the user's profile, the button follows or unfollows.
 */
final class FollowItemClickCallback implements UserItemListener {
    final FollowsListActivity activity;

    FollowItemClickCallback(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClicked(User user) {
        activity.openProfile(user);
    }

    @Override
    public void onFriendButtonClicked(User user) {
        FollowsListActivity.toggleFollow(activity, user);
    }
}
