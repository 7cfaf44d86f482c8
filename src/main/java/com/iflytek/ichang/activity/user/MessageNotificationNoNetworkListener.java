package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * Retry of the no-network hint: reloads the notifications from page 1.
 */
final class MessageNotificationNoNetworkListener implements View.OnClickListener {
    final MessageNotificationActivity activity;

    MessageNotificationNoNetworkListener(MessageNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageNotificationActivity.requestData(activity, true);
    }
}
