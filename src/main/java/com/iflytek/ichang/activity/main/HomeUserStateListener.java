package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.domain.controller.UserManager;

/** On login the user's data and counts are loaded again; on logout the badges are cleared. */
final class HomeUserStateListener implements UserManager.OnUserStateLogin, UserManager.OnUserStateLogout {
    final HomeActivity activity;

    HomeUserStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void login() {
        activity.loadUserData();
        activity.refreshRealTimeTaskCount();
        HomeActivity.refreshUserDetail(activity, true);
    }

    @Override
    public final void logout() {
        activity.messageCount = 0;
        activity.taskCount = 0;
        HomeActivity.refreshMessageBadge(activity);
        activity.loadUserData();
    }
}
