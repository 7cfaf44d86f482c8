package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.Callback;

/**
 * Receives the new state of the message at one list index (e.g. after a resend) and redraws it.
 */
final class UserChatIndexedCallback implements Callback {
    final UserChatActivity activity;
    final int index;

    UserChatIndexedCallback(UserChatActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCallback(Object result) {
        if (result instanceof MessageEntity && index >= 0 && index < activity.messages.size()) {
            activity.messages.set(index, (MessageEntity) result);
            activity.messageAdapter.notifyDataSetChanged();
        }
    }
}
