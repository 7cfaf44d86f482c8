package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * The list footer's retry tap: loads the current page of notifications again.
 */
final class MessageNotificationActionListener implements View.OnClickListener {
    final MessageNotificationActivity activity;

    MessageNotificationActionListener(MessageNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageNotificationActivity.requestData(activity, false);
    }
}
