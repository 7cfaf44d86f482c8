package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh reloads the task list through UserTaskActivity.loadSignInfo (the pull shows its own
 * indicator).
 */
final class UserTaskRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final UserTaskActivity activity;

    UserTaskRefreshListener(UserTaskActivity paramUserTaskActivity)
    {
        this.activity = paramUserTaskActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
    {
        this.activity.loadSignInfo(false);
    }
}
