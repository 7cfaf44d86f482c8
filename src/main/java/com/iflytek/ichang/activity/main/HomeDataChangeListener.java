/*
 * Recomputes the home screen's unread counts whenever IM data changes. It then posts message 2 to
 * the activity's uiHandler, where HomeMessageHandler redraws the message tab badge from
 * imMessageCount.
 */
package com.iflytek.ichang.activity.main;

import android.os.Message;

import com.iflytek.ichang.data.message.MessageCounter;
import com.iflytek.ichang.im.message.ImMessageListener;

final class HomeDataChangeListener implements ImMessageListener {
    final HomeActivity activity;

    HomeDataChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dataChange(int msgId, Object obj) {
        activity.messageCount = MessageCounter.getNotifyCount();
        // The sum of five counters, so 2 chats + 1 comment + 0 replies + 0 gifts + 3 fans gives 6.
        // The notify count is kept apart in messageCount.
        activity.imMessageCount = MessageCounter.getChatCount() + MessageCounter.getCommentCount() + MessageCounter.getReplyCount() + MessageCounter.getGiftCount() + MessageCounter.getFansCount();

        Message message = Message.obtain();
        message.what = 2;
        // Set to true only when dataChange received a null obj, as it does from HomeDataLoadTask.
        message.obj = (obj == null ? true : false);
        activity.uiHandler.sendMessage(message);
    }
}
