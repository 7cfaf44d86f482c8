package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.domain.controller.UserTaskManager;

/** Takes the count of task rewards waiting to be collected into the "我的" tab badge. */
final class RealTimeTaskCallback implements UserTaskManager.ITaskInfoListener {
    final HomeActivity activity;

    RealTimeTaskCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRealTimeTaskCount(int doneCount, int totalCount, int awardCount) {
        activity.taskCount = awardCount;
        HomeActivity.refreshMessageBadge(activity);
    }
}
