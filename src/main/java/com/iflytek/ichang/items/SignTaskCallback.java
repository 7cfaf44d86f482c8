/*
 * Handles the reply to the sign-in request that TaskItemView.onClick sends. On success it adds the
 * task's gold to the user, calls UserManager's enCodeCurUserInfo, raises the done count, marks the
 * task done, redraws the row and passes the gold to the listener. It then clears requesting
 * whatever the outcome.
 */
package com.iflytek.ichang.items;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class SignTaskCallback implements UiResultCallback {
    final TaskItemView owner;
    final User user;

    SignTaskCallback(TaskItemView owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse resultData) {
        if (resultData.result.isSuccess()) {
            user.gold += owner.item.task.gold;
            UserManager.getInstance().enCodeCurUserInfo();
            user.setTaskDoneCount(user.getTaskDoneCount() + 1);
            owner.item.task.setUserTaskStatus(UserTask.UserTaskStatus.USER_TASK_STATUS_DONE);
            owner.refreshItem(owner.item, 0, 0);
            if (owner.listener != null) {
                owner.item.task.getUserTaskType();
                owner.listener.onPositionChanged(owner.item.task.gold);
            }
        }
        // Cleared on failure too, so the button accepts a new tap after any reply.
        owner.requesting = false;
    }
}
