package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * Loads the next page of flower / comment messages when the list reaches its end.
 */
final class MessageGiftRefreshListener implements ActionListener {
    final MessageGiftActivity activity;

    MessageGiftRefreshListener(MessageGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        MessageGiftActivity.loadMore(activity);
    }
}
