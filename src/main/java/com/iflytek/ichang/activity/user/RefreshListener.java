package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * The message list footer's retry tap: loads the conversations again from page 1.
 */
final class RefreshListener implements View.OnClickListener {
    final MessageHomeActivity activity;

    RefreshListener(MessageHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData(true);
    }
}
