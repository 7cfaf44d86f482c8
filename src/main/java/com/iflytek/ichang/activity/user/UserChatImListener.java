/*
 * Bridges the IM receiver to UserChatActivity: each callback hands its work to the activity's
 * uiHandler instead of touching views. It uses codes 2 and 3 for connection loss and return, 4 for
 * a new message and 1 for a plain refresh. Status changes are applied to the listed copy of a
 * message so that the adapter shows them.
 */
package com.iflytek.ichang.activity.user;

import android.os.Message;

import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.receiver.MessageReceiverListener;

final class UserChatImListener
    implements MessageReceiverListener
{
    final UserChatActivity activity;

    UserChatImListener(UserChatActivity paramUserChatActivity)
    {
        this.activity = paramUserChatActivity;
    }

    @Override
    public final void onConnectionStateChanged(boolean paramBoolean)
    {
        // Connected clears the blocking dialog (code 3); disconnected shows it (code 2).
        if (paramBoolean)
            this.activity.uiHandler.sendEmptyMessage(3);
        else
            this.activity.uiHandler.sendEmptyMessage(2);
    }

    @Override
    public final void onMessageReceived(MessageEntity paramMessageEntity)
    {
        Message localMessage = Message.obtain();
        localMessage.obj = paramMessageEntity;
        localMessage.what = 4;
        this.activity.uiHandler.sendMessage(localMessage);
    }

    @Override
    public final void onMessageStatusChanged(final boolean paramBoolean, final MessageEntity paramMessageEntity)
    {
        // On the main thread, where the send task lists the message.
        this.activity.uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                markStatus(paramBoolean, paramMessageEntity);
            }
        });
    }

    /**
     * Runs on the main thread. The loop updates the instance held in the list, which equals the
     * reported one but may be a different object. True writes 1 and false writes 4, the value
     * UserChatItemClickListener treats as resendable. A message not yet listed is left alone.
     */
    final void markStatus(boolean paramBoolean, MessageEntity paramMessageEntity)
    {
        if (paramBoolean)
        {
            if (this.activity.messages.contains(paramMessageEntity))
            {
                for (MessageEntity localMessageEntity2 : this.activity.messages)
                {
                    if (localMessageEntity2.equals(paramMessageEntity))
                    {
                        localMessageEntity2.msgAddress = Integer.valueOf(1);
                        break;
                    }
                }
                this.activity.uiHandler.sendEmptyMessage(1);
            }
        }
        else if (this.activity.messages.contains(paramMessageEntity))
        {
            for (MessageEntity localMessageEntity1 : this.activity.messages)
            {
                if (localMessageEntity1.equals(paramMessageEntity))
                {
                    localMessageEntity1.msgAddress = Integer.valueOf(4);
                    break;
                }
            }
            this.activity.uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onUserChanged(ImUserInfo paramImUserInfo)
    {
        // Only a peer that differs by equals replaces peerUser and refreshes the list.
        if (!this.activity.peerUser.equals(paramImUserInfo))
        {
            this.activity.peerUser = paramImUserInfo;
            this.activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
