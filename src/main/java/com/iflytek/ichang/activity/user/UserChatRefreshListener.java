package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh on the chat list reloads the conversation through
 * UserChatActivity.reloadMessages.
 */
final class UserChatRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final UserChatActivity activity;

    UserChatRefreshListener(UserChatActivity paramUserChatActivity)
    {
        this.activity = paramUserChatActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
    {
        UserChatActivity.reloadMessages(this.activity);
    }
}
