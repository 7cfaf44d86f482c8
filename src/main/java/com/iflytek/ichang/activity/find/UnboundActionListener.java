package com.iflytek.ichang.activity.find;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;

/** "Bind Weibo" on the unbound page: binds the platform, logging in first when needed. */
final class UnboundActionListener implements View.OnClickListener {
    final FindFriendsUnboundActivity activity;

    UnboundActionListener(FindFriendsUnboundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        activity.platform.setListener(activity.createHelper());
        activity.platform.bind(FindFriendsUnboundActivity.access$1800(activity), null);
    }
}
