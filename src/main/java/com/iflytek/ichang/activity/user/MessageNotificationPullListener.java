package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * Pull-to-refresh of the notifications: reloads from page 1.
 */
final class MessageNotificationPullListener implements m<ListView> {
    final MessageNotificationActivity activity;

    MessageNotificationPullListener(MessageNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        MessageNotificationActivity.requestData(activity, true);
    }
}
