package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * Loads the next page of notifications when the list reaches its end.
 */
final class MessageNotificationRefreshListener implements ActionListener {
    final MessageNotificationActivity activity;

    MessageNotificationRefreshListener(MessageNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        MessageNotificationActivity.requestData(activity, false);
    }
}
