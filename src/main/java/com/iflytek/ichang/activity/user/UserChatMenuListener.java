/*
 * Answers the chat title menu: entry 0 opens the report screen for the peer as a user target, and
 * entry 1 clears the conversation.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTargetType;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.utils.ItemClickCallback;

final class UserChatMenuListener
    implements ItemClickCallback
{
    final UserChatActivity activity;

    UserChatMenuListener(UserChatActivity paramUserChatActivity)
    {
        this.activity = paramUserChatActivity;
    }

    @Override
    public final void onClickItem(View paramView, int paramInt, Object paramObject)
    {
        if (paramInt == 0)
        {
            ReportListActivity.start(this.activity.context, "" + this.activity.peerUser.userid, ReportTargetType.user);
        }
        else if (paramInt == 1)
        {
            // Clearing removes every stored message of the peer's group and then empties the
            // in-memory list, so the adapter shows nothing without reloading.
            MessageGroup.deleteAll("" + this.activity.peerUser.userid);
            this.activity.messages.clear();
            this.activity.messageAdapter.notifyDataSetChanged();
        }
    }
}
