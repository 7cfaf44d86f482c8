/*
 * Computes the signed-in user's task counts: done, total, and rewards waiting to be claimed. It
 * first settles the sign-in state, either from a cache or through a sign-info request. It then
 * requests the task list and tallies it by task type. The results are stored on the current user
 * info and passed to the listener from UI-thread callbacks.
 */
package com.iflytek.ichang.domain.controller;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.UserTask.UserTaskStatus;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.List;

public class UserTaskManager {

    /**
     * Context passed to HttpRequestManager for the task-list request.
     */
    private Context mContext;

    public UserTaskManager(Context context) {
        mContext = context;
    }

    public void getRealTimeTaskCount(ITaskInfoListener taskInfoListener) {
        // A null listener means no work at all and no request.
        if(taskInfoListener == null) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            final User user = UserManager.getMyUserInfo();
            // A cached sign-in skips the network call and counts as signed.
            if (UserManager.getInstance().isSignedInCache(user.getId())) {
                updateUserTaskCount(user, true, taskInfoListener);
            } else {
                final ITaskInfoListener listener = taskInfoListener;
                UserManager.getInstance().getSignInfo(user.getId().intValue(), user.getToken(), new UiResultCallback() {
                    @Override
                    public void resultUI(VolleyError volleyError, ApiResponse response) {
                        // When the sign-info request fails, the listener is never called.
                        if(response.result.isSuccess()) {
                            boolean isSign = response.result.getBodyBoolean("isSign", false);
                            updateUserTaskCount(user, isSign, listener);
                        }
                    }
                });
            }
        } else {
            // Logged-out users get zeros at once, without a request.
            taskInfoListener.onRealTimeTaskCount(0, 0, 0);
        }
    }

    final void updateUserTaskCount(final User user, final boolean isSigned, final ITaskInfoListener listener) {
        ApiRequest apiRequest = new ApiRequest(ApiUrls.taskListApi);
        apiRequest.putObject("uid", user.getId());
        apiRequest.putString("token", user.getToken());
        // The request carries uid and token and is sent unencrypted.
        apiRequest.setEncrypted(false);
        HttpRequestManager.sendRequest(mContext, apiRequest, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError volleyError, ApiResponse response) {
                // An unsuccessful response, or one without data, leaves the counts unchanged and
                // the listener uncalled.
                if (response.result.isSuccess() && !response.result.isNotData()) {
                    int taskDoneCount = 0;
                    int taskCount = 0;
                    int taskAwardAvailableCount = 0;
                    // The sign-in counts as a done task when signed, and it always adds one to the
                    // total below. Example: signed, with a SING task DONE and a USER_INFO task
                    // DONE, gives total 2 (sign plus SING), done 2 and award 0.
                    if(isSigned) {
                        taskDoneCount++;
                    }
                    List<UserTask> userTasks = response.result.getListBody(UserTask.class);
                    taskCount++;
                    // With an empty list, nothing is stored or delivered, because the storing code
                    // sits inside this block.
                    if (StringUtils.isNotEmpty(userTasks)) {
                        for (UserTask userTask : userTasks) {
                            // Task types not listed in any case are ignored.
                            switch (userTask.getUserTaskType()) {
                                case USER_TASK_TYPE_SING:
                                case USER_TASK_TYPE_COMMENT:
                                case USER_TASK_TYPE_SHARE:
                                case USER_TASK_TYPE_INVITE:
                                case USER_TASK_TYPE_CHORUS:
                                    taskCount++;
                                    if (userTask.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE) {
                                        taskDoneCount++;
                                    }
                                    if(userTask.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET) {
                                        taskAwardAvailableCount++;
                                    }
                                    break;
                                // One-off tasks leave the total once DONE and never add to the
                                // done count.
                                case USER_TASK_TYPE_USER_INFO:
                                case USER_TASK_TYPE_FAVOR_MV:
                                case USER_TASK_TYPE_DYNAMIC_PUB:
                                case USER_TASK_TYPE_USER_FOLLOW:
                                    if (userTask.getUserTaskStatus() != UserTask.UserTaskStatus.USER_TASK_STATUS_DONE) {
                                        taskCount++;
                                    }
                                    if(userTask.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET) {
                                        taskAwardAvailableCount++;
                                    }
                                    break;
                                // Sign-streak tasks are counted the same way as the daily tasks
                                // above.
                                case USER_TASK_TYPE_SEVEN_SIGN:
                                case USER_TASK_TYPE_FIFTEEN_SIGN:
                                case USER_TASK_TYPE_THIRTY_SIGN:
                                    taskCount++;
                                    if (userTask.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE) {
                                        taskDoneCount++;
                                    }
                                    if(userTask.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET) {
                                        taskAwardAvailableCount++;
                                    }
                                    break;
                            }
                        }

                        // Login is checked again because the user may have logged out while the
                        // request was running; the counts are then stored before the listener is
                        // told.
                        if (UserManager.getInstance().isLogin()) {
                            UserManager.getMyUserInfo().setTaskCount(taskCount);
                            UserManager.getMyUserInfo().setTaskDoneCount(taskDoneCount);
                            UserManager.getMyUserInfo().setTaskAwardAvailableCount(taskAwardAvailableCount);
                            if(listener != null) {
                                listener.onRealTimeTaskCount(taskDoneCount, taskCount, taskAwardAvailableCount);
                            }
                        }
                    }
                }
            }
        });
    }


    /** Receives the task counts of the signed-in user. */
    public interface ITaskInfoListener {
        /**
         * Arguments arrive in the order done, total, award; all are zero for a logged-out user.
         */
        void onRealTimeTaskCount(int doneCount, int totalCount, int awardCount);
    }
}
