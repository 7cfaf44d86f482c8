/*
 * Any click reloads the task list through loadSignInfo(true); pull-to-refresh passes false
 * instead.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class UserTaskClickListener
    implements View.OnClickListener
{
    final UserTaskActivity activity;

    UserTaskClickListener(UserTaskActivity paramUserTaskActivity)
    {
        this.activity = paramUserTaskActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.loadSignInfo(true);
    }
}
