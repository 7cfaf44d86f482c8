/*
 * Main-thread message loop for UserChatActivity; other threads post here so that list and dialog
 * changes run on the UI thread. Code 1 refreshes the adapter, 2 shows a blocking dialog whose back
 * key leaves the chat, 3 closes that dialog, and 4 appends a message and scrolls.
 */
package com.iflytek.ichang.activity.user;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.domain.im.MessageEntity;

final class UserChatHandler extends Handler
{
    final UserChatActivity activity;

    UserChatHandler(UserChatActivity paramUserChatActivity)
    {
        this.activity = paramUserChatActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        if (paramMessage.what == 1)
        {
            this.activity.messageAdapter.notifyDataSetChanged();
        }
        else if (paramMessage.what == 2)
        {
            this.activity.showMessageDialog(this.activity.getString(2131230954), false, Integer.valueOf(0)).setOnKeyListener(new UserChatKeyListener(this));
        }
        else if (paramMessage.what == 3)
        {
            this.activity.dismissDialog();
        }
        else if (paramMessage.what == 4)
        {
            // obj may be null, as UserChatPollRunnable sends it; then nothing is added, but the
            // list still scrolls. Duplicates, matched by equals, are skipped.
            MessageEntity localMessageEntity = (MessageEntity)paramMessage.obj;
            if ((localMessageEntity != null) && (!this.activity.messages.contains(localMessageEntity)))
            {
                this.activity.messages.add(localMessageEntity);
                this.activity.messageAdapter.notifyDataSetChanged();
            }
            // Selecting the index equal to the list size moves the view to its end.
            this.activity.messageListView.setSelection(this.activity.messages.size());
        }
    }
}
