package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.utils.DatabaseUtils;

/**
 * Sends the text to the peer in the background; the UI step appends the returned entity to the
 * list's data with the status stored for it by then (a confirmation or failure may reach the UI
 * first, and markStatus passes over a message not listed yet), clears the input and scrolls to
 * the end. The pool runs tasks side by side, so each send takes a turn when made and waits until
 * the one before it is listed: messages go out and are listed in the order sent.
 */
final class UserChatSendTask extends IChangAsyncTask
{
    private static int turns;
    private static int done;
    final UserChatActivity activity;
    final String text;
    private final int turn;

    UserChatSendTask(UserChatActivity paramUserChatActivity, String paramString)
    {
        this.activity = paramUserChatActivity;
        this.text = paramString;
        synchronized (UserChatSendTask.class) {
            this.turn = turns++;
        }
    }

    /** This send is over: the next one may go. */
    private static synchronized void next()
    {
        done++;
        UserChatSendTask.class.notifyAll();
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        synchronized (UserChatSendTask.class) {
            while (done != this.turn) {
                try {
                    UserChatSendTask.class.wait();
                } catch (InterruptedException e) {
                    // keep waiting for this send's turn
                }
            }
        }
        try {
            MessageSender.getInstance();
            return MessageSender.sendChatMessage(this.activity.peerUser, 0, this.text);
        } catch (RuntimeException e) {
            next();
            throw e;
        }
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        MessageEntity stored = DatabaseUtils.instance.findById(MessageEntity.class, ((MessageEntity) paramObject).id);
        if (stored != null)
            ((MessageEntity) paramObject).msgAddress = stored.msgAddress;
        this.activity.messages.add((MessageEntity) paramObject);
        next();
        this.activity.chatInput.setText("");
        this.activity.messageAdapter.notifyDataSetChanged();
        this.activity.messageListView.setSelection(this.activity.messages.size());
    }
}
