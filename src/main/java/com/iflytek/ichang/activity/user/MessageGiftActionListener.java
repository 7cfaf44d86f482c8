package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * The list footer's retry tap: loads the current page of messages again.
 */
final class MessageGiftActionListener implements View.OnClickListener {
    final MessageGiftActivity activity;

    MessageGiftActionListener(MessageGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageGiftActivity.loadMore(activity);
    }
}
