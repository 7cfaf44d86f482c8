/*
 * Handles the reply to a reward request sent by TaskItemView.submitTask. On success it credits the
 * task's gold, calls UserManager's enCodeCurUserInfo, raises the done count, marks the task done,
 * redraws the row and passes the gold to the listener. On failure it picks a toast by status code.
 * The requesting flag is cleared either way.
 */
package com.iflytek.ichang.items;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;

final class TaskRewardCallback implements UiResultCallback {
    final TaskItemView owner;
    final User user;
    final UserTask task;

    TaskRewardCallback(TaskItemView owner, User user, UserTask task) {
        this.owner = owner;
        this.user = user;
        this.task = task;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse resultData) {
        if (resultData.result.isSuccess()) {
            user.gold += task.gold;
            UserManager.getInstance().enCodeCurUserInfo();
            user.setTaskDoneCount(user.getTaskDoneCount() + 1);
            task.setUserTaskStatus(UserTask.UserTaskStatus.USER_TASK_STATUS_DONE);
            owner.refreshItem(owner.item, 0, 0);
            if (owner.listener != null) {
                task.getUserTaskType();
                owner.listener.onPositionChanged(task.gold);
            }
        } else {
            // Status -999 gets its own message; every other failure shows the general reward-error
            // text.
            if (resultData.result.status == -999) {
                ToastUtils.show(R.string.task_err_001);
            } else {
                ToastUtils.show(R.string.task_reward_err);
            }
        }
        owner.requesting = false;
    }
}
