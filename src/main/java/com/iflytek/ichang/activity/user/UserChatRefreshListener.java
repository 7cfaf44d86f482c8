package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh on the chat list reloads the conversation through
 * UserChatActivity.loadMessages(true) (the next, older page).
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
        this.activity.loadMessages(true);
    }
}
