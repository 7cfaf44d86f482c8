package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.im.message.ImMessageListener;

/**
 * A chat or notice message arrived while the message home is showing: the list is reloaded on the
 * UI thread.
 */
final class MessageImListener implements ImMessageListener {
    final MessageHomeActivity activity;

    MessageImListener(MessageHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dataChange(int msgId, Object obj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.loadData(true);
                }
            }
        });
    }
}
