/*
 * Applies a successful incInviteApi reply to the row that opened the share. Its task becomes
 * done-but-not-collected, the user gains one collectable award, and the row is redrawn so the
 * button offers the reward. A failed reply changes nothing.
 */
package com.iflytek.ichang.items;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class ShareRewardCallback implements UiResultCallback {
    final ShareCompleteListener owner;
    final User user;

    ShareRewardCallback(ShareCompleteListener owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse resultData) {
        if (resultData.result.isSuccess()) {
            owner.owner.item.task.setUserTaskStatus(UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET);
            user.setTaskAwardAvailableCount(user.getTaskAwardAvailableCount() + 1);
            owner.owner.refreshItem(owner.owner.item, 0, 0);
        }
    }
}
