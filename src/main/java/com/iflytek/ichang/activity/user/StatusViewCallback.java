package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * Loads the next page of recent conversations when the message list reaches its end.
 */
final class StatusViewCallback implements ActionListener {
    final MessageHomeActivity activity;

    StatusViewCallback(MessageHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.loadData(false);
    }
}
