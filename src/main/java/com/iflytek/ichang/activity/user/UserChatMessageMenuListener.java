/*
 * Acts on one chat row chosen by long press: entry 0 copies its text to the clipboard, and entry 1
 * deletes it from storage and from the list. The row is looked up by the stored position at the
 * moment an entry is picked.
 */
package com.iflytek.ichang.activity.user;

import android.text.ClipboardManager;
import android.view.View;

import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class UserChatMessageMenuListener
    implements ItemClickCallback
{
    final UserChatActivity chatActivity;
    final int position;

    UserChatMessageMenuListener(UserChatActivity paramUserChatActivity, int paramInt)
    {
        this.chatActivity = paramUserChatActivity;
        this.position = paramInt;
    }

    @Override
    public final void onClickItem(View paramView, int paramInt, Object paramObject)
    {
        MessageEntity localMessageEntity = (MessageEntity)this.chatActivity.messages.get(this.position);
        if (paramInt == 0)
        {
            ToastUtils.show(2131231238);
            ClipboardManager localClipboardManager = (ClipboardManager)this.chatActivity.getSystemService("clipboard");
            // Invitation messages (type 2) hold JSON, so only the parsed InviteKroomInfo content
            // is copied; if parsing gives null, the clipboard is left unchanged.
            if (localMessageEntity.msgType.intValue() == 2)
            {
                InviteKroomInfo localInviteKroomInfo = JsonUtils.fromJson(localMessageEntity.message, InviteKroomInfo.class);
                if (localInviteKroomInfo != null)
                    localClipboardManager.setText(localInviteKroomInfo.content);
            }
            else
            {
                localClipboardManager.setText(localMessageEntity.message);
            }
        }
        else if (paramInt == 1)
        {
            // Storage and the list are both updated so that a later page load does not bring the
            // message back; removal from the list matches by equals.
            DatabaseUtils.helper.delete(localMessageEntity);
            this.chatActivity.messages.remove(localMessageEntity);
            this.chatActivity.messageAdapter.notifyDataSetChanged();
        }
    }
}
