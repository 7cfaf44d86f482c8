package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.Callback;

/**
 * Receives a new chat message for this conversation: it is appended and the list scrolls to it.
 */
final class UserChatCallback implements Callback {
    final UserChatActivity activity;

    UserChatCallback(UserChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(Object result) {
        if (result instanceof MessageEntity && !activity.isFinishing()) {
            activity.messages.add((MessageEntity) result);
            activity.messageAdapter.notifyDataSetChanged();
            activity.messageListView.setSelection(activity.messages.size());
        }
    }
}
