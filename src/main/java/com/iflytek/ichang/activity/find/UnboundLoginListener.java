package com.iflytek.ichang.activity.find;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;

/** "Find contacts" on the unbound page: opens the phone-contacts list, logging in first when needed. */
final class UnboundLoginListener implements View.OnClickListener {
    final FindFriendsUnboundActivity activity;

    UnboundLoginListener(FindFriendsUnboundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        FriendsListActivity.launchWithType(activity, 2, true);
        activity.finish();
    }
}
