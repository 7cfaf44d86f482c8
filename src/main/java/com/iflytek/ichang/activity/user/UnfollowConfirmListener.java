package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "确定不再关注此人？": the second button unfollows the user of the tapped row.
 */
final class UnfollowConfirmListener implements DialogButtonListener {
    final FollowsListActivity activity;
    final User user;

    UnfollowConfirmListener(FollowsListActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1) {
            FollowsListActivity.unfollow(activity, user);
        }
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {
    }
}
