/*
 * Click handler for one sub-task button of a parent-list row. With a signed-in user, no request in
 * flight and a network available, it calls TaskItemView.submitTask only for a
 * done-but-not-collected task. Any other status just clears the row's requesting flag.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;

final class SubTaskClickListener implements View.OnClickListener {
    final TaskItemView owner;
    /**
     * The sub-task drawn when this listener was attached; refreshItem attaches a new listener on
     * each redraw.
     */
    final UserTask task;

    SubTaskClickListener(TaskItemView owner, UserTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        User user = UserManager.getMyUserInfo();
        if (user != null && !owner.requesting) {
            // Without a network a toast is shown and nothing is sent.
            if (!NetworkUtils.isNetworkAvailable(owner.context.getApplicationContext())) {
                ToastUtils.show(R.string.msg_netnull);
                return;
            }
            switch (task.getUserTaskStatus()) {
                default:
                    owner.requesting = false;
                    break;
                case USER_TASK_STATUS_DONE_NOT_GET:
                    owner.submitTask(user, task);
                    break;
            }
        }
    }
}
