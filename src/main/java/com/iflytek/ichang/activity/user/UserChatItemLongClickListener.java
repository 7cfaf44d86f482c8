/*
 * Long-pressing a chat row opens a three-string options dialog whose choices go to a
 * UserChatMessageMenuListener bound to that row's position.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.utils.DialogUtils;

final class UserChatItemLongClickListener
    implements AdapterView.OnItemLongClickListener
{
    final UserChatActivity activity;

    UserChatItemLongClickListener(UserChatActivity paramUserChatActivity)
    {
        this.activity = paramUserChatActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        DialogUtils.showOptionsDialog(new String[] { "复制", "删除" }, "取消", new UserChatMessageMenuListener(this.activity, paramInt), null);
        // Returning true consumes the long press, so the row's click handler does not also run.
        return true;
    }
}
