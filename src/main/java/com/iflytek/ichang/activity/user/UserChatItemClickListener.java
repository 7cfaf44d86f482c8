/*
 * Handles taps on chat rows, where the tap position indexes activity.messages directly. A row in
 * the resendable state is sent again, and an invitation row opens the room it names.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.utils.JsonUtils;

final class UserChatItemClickListener
    implements AdapterView.OnItemClickListener
{
    final UserChatActivity activity;

    UserChatItemClickListener(UserChatActivity paramUserChatActivity)
    {
        this.activity = paramUserChatActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        MessageEntity localMessageEntity = (MessageEntity)this.activity.messages.get(paramInt);
        // msgAddress 4 comes from a false status in UserChatImListener; the row is reset to 0
        // before the resend and redrawn, so it no longer shows that state.
        if (localMessageEntity.msgAddress.intValue() == 4)
        {
            localMessageEntity.msgAddress = Integer.valueOf(0);
            MessageSender.getInstance();
            MessageSender.resendMessage(localMessageEntity);
            this.activity.messageAdapter.notifyDataSetChanged();
        }
        else if (localMessageEntity.msgType.intValue() == 2)
        {
            // Type 2 messages carry a JSON InviteKroomInfo. If parsing yields null, the tap does
            // nothing; otherwise the activity's authority manager enters the room.
            InviteKroomInfo localInviteKroomInfo = JsonUtils.fromJson(localMessageEntity.message, InviteKroomInfo.class);
            if (localInviteKroomInfo != null)
                UserChatActivity.getAuthorityManager(this.activity).enterRoom(localInviteKroomInfo);
        }
    }
}
