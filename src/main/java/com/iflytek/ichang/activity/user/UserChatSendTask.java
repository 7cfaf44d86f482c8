package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.message.MessageSender;

/**
 * Sends the text to the peer in the background; the UI step appends the returned entity to the
 * list's data, clears the input and scrolls to the end.
 */
final class UserChatSendTask extends IChangAsyncTask
{
    final UserChatActivity activity;
    final String text;

    UserChatSendTask(UserChatActivity paramUserChatActivity, String paramString)
    {
        this.activity = paramUserChatActivity;
        this.text = paramString;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        MessageSender.getInstance();
        return MessageSender.sendChatMessage(this.activity.peerUser, 0, this.text);
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        this.activity.messages.add((MessageEntity) paramObject);
        this.activity.chatInput.setText("");
        this.activity.messageAdapter.notifyDataSetChanged();
        this.activity.messageListView.setSelection(this.activity.messages.size());
    }
}
