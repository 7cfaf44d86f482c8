/*
 * Updates the statuses of an already built task list from a reply body that maps each task type's
 * value to a status string, then redraws the list. A failed reply or a null map changes nothing.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.List;
import java.util.Map;

final class UserTaskStatusCallback
    implements UiResultCallback
{
    final UserTaskActivity activity;
    final List tasks;

    UserTaskStatusCallback(UserTaskActivity paramUserTaskActivity, List paramList)
    {
        this.activity = paramUserTaskActivity;
        this.tasks = paramList;
    }

    @Override
    public final void resultUI(VolleyError paramVolleyError, ApiResponse paramHttpResponse2)
    {
        if (paramHttpResponse2.result.isSuccess())
        {
            Map localMap = paramHttpResponse2.result.getMapBody();
            if (localMap != null)
            {
                for (UserTask localUserTask : (List<UserTask>) this.tasks)
                    localUserTask.setTaskStatus((String)localMap.get(localUserTask.getUserTaskType().getValue()));
                this.activity.taskAdapter.notifyDataSetChanged();
            }
        }
    }
}
