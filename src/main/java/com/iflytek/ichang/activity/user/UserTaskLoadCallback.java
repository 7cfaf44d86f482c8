/*
 * Rebuilds the task screen's list after the task request returns, using the sign-in values
 * captured at construction. The list is cleared and always starts with a heading and a built
 * sign-in item. When the reply holds tasks, it appends a grouped streak item, the one-off section,
 * the daily section and a footer, in that order, and stores the counts on user. Last, it sets the
 * load hint if asked, refreshes the adapter and hides the loading view.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.StyledTextItemData;
import com.iflytek.ichang.items.TextItemData;
import com.iflytek.ichang.items.UserTaskItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.ArrayList;
import java.util.List;

final class UserTaskLoadCallback
    implements ImmediateResultCallback
{
    final UserTaskActivity activity;
    final int days;
    final int gold;
    final int goldTomorrow;
    final boolean showHint;
    final boolean signed;
    final User user;

    /**
     * The three ints share a type, so callers must keep the order days, gold, goldTomorrow.
     */
    UserTaskLoadCallback(UserTaskActivity paramUserTaskActivity, boolean paramBoolean1, int paramInt1, int paramInt2, int paramInt3, User paramUser, boolean paramBoolean2)
    {
        this.activity = paramUserTaskActivity;
        this.signed = paramBoolean1;
        this.days = paramInt1;
        this.gold = paramInt2;
        this.goldTomorrow = paramInt3;
        this.user = paramUser;
        this.showHint = paramBoolean2;
    }

    @Override
    public final void resultUI(VolleyError paramVolleyError, ApiResponse paramHttpResponse2)
    {
        this.activity.pullRefreshList.onRefreshComplete();
        // Cleared on every reply, including failures, so a failed reload leaves only the heading
        // and the sign-in item.
        this.activity.taskItems.clear();
        UserTaskItem localUserTaskItem1 = new UserTaskItem();
        localUserTaskItem1.task = new UserTask();
        localUserTaskItem1.task.setUserTaskType(UserTask.UserTaskType.USER_TASK_TYPE_SIGN);
        UserTask localUserTask1 = localUserTaskItem1.task;
        if (this.signed)
            localUserTask1.setUserTaskStatus(UserTask.UserTaskStatus.USER_TASK_STATUS_DONE);
        else
            localUserTask1.setUserTaskStatus(UserTask.UserTaskStatus.USER_TASK_STATUS_UNDONE);
        localUserTaskItem1.task.show = this.activity.getString(2131231440);
        // A zero streak uses a separate string; otherwise days fills the formatted one.
        if (this.days == 0)
            localUserTaskItem1.task.desc = this.activity.getString(2131231419);
        else
            localUserTaskItem1.task.desc = this.activity.getString(2131231441, new Object[] { Integer.valueOf(this.days) });
        localUserTaskItem1.task.gold = this.gold;
        localUserTaskItem1.task.goldTomorrow = this.goldTomorrow;
        localUserTaskItem1.task.days = this.days;
        TextItemData localTextItem2 = new TextItemData();
        localTextItem2.text = "签到有礼";
        this.activity.taskItems.add(localTextItem2);
        this.activity.taskItems.add(localUserTaskItem1);
        // Anything past the sign-in item needs a successful reply with data; otherwise the list
        // stops here and user's counts are not touched.
        if ((paramHttpResponse2.result.isSuccess()) && (!paramHttpResponse2.result.isNotData()))
        {
            List localList1 = paramHttpResponse2.result.getListBody(UserTask.class);
            ArrayList localArrayList1 = new ArrayList();
            ArrayList localArrayList2 = new ArrayList();
            ArrayList localArrayList3 = new ArrayList();
            // j counts daily tasks done, k counts all tasks done, and n counts rewards waiting to
            // be claimed (DONE_NOT_GET); i2 below is the task count stored on user.
            int j = 0;
            int k = 0;
            // the sign-in task counts as done
            if (this.signed)
                k = 1;
            int n = 0;
            if (StringUtils.isNotEmpty(localList1))
            {
                // the sign-in task is the first one
                int i2 = 1;
                // Example: signed, with SING done, SHARE undone, USER_INFO done and SEVEN_SIGN
                // DONE_NOT_GET. This gives i2 = 1+1+1+0+1 = 4, k = 1+1 = 2, n = 1 and j = 1, and
                // the daily heading is formatted with 1 and 2.
                for (UserTask localUserTask2 : (List<UserTask>) localList1)
                {
                    UserTaskItem localUserTaskItem2 = new UserTaskItem();
                    localUserTaskItem2.task = localUserTask2;
                    switch (localUserTask2.getUserTaskType())
                    {
                    // daily tasks
                    case USER_TASK_TYPE_SING:
                    case USER_TASK_TYPE_COMMENT:
                    case USER_TASK_TYPE_SHARE:
                    case USER_TASK_TYPE_INVITE:
                    case USER_TASK_TYPE_CHORUS:
                        // Daily tasks are always listed and counted in i2; only DONE adds to j and
                        // k, while DONE_NOT_GET adds to n alone.
                        i2++;
                        localArrayList3.add(localUserTaskItem2);
                        if (localUserTask2.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE)
                        {
                            j++;
                            k++;
                        }
                        if (localUserTask2.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET)
                            n++;
                        break;
                    // one-off tasks, listed only while not done
                    case USER_TASK_TYPE_USER_INFO:
                    case USER_TASK_TYPE_FAVOR_MV:
                    case USER_TASK_TYPE_DYNAMIC_PUB:
                    case USER_TASK_TYPE_USER_FOLLOW:
                        // A done one-off task is neither listed nor counted in i2 or k; one that
                        // is DONE_NOT_GET is still listed and adds to n.
                        if (localUserTask2.getUserTaskStatus() != UserTask.UserTaskStatus.USER_TASK_STATUS_DONE)
                        {
                            localArrayList1.add(localUserTaskItem2);
                            i2++;
                        }
                        if (localUserTask2.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET)
                            n++;
                        break;
                    // sign-in streak rewards
                    case USER_TASK_TYPE_SEVEN_SIGN:
                    case USER_TASK_TYPE_FIFTEEN_SIGN:
                    case USER_TASK_TYPE_THIRTY_SIGN:
                        // Streak rewards count in i2 whatever their status, add to k only when
                        // DONE, and are kept as raw UserTask objects for the grouped item.
                        i2++;
                        if (localUserTask2.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE)
                            k++;
                        if (localUserTask2.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET)
                            n++;
                        localArrayList2.add(localUserTask2);
                        break;
                    // Any other type is skipped entirely and counted nowhere.
                    default:
                        break;
                    }
                }
                // Streak rewards become sub-tasks of one PARENT_LIST item placed before the
                // sections; rewards beyond the third are not shown but were already counted above.
                if (!localArrayList2.isEmpty())
                {
                    UserTaskItem localUserTaskItem3 = new UserTaskItem();
                    localUserTaskItem3.task = new UserTask();
                    localUserTaskItem3.task.setUserTaskType(UserTask.UserTaskType.USER_TASK_TYPE_PARENT_LIST);
                    for (int i1 = 0; i1 < localArrayList2.size(); i1++)
                    {
                        UserTask localUserTask3 = (UserTask)localArrayList2.get(i1);
                        localUserTaskItem3.task.getSubTaskList().add(localUserTask3);
                        // at most three streak rewards are grouped
                        if (localUserTaskItem3.task.getSubTaskList().size() >= 3)
                            break;
                    }
                    this.activity.taskItems.add(localUserTaskItem3);
                }
                // One-off section: a heading, then the pending one-off tasks in reply order.
                if (!localArrayList1.isEmpty())
                {
                    localTextItem2 = new TextItemData();
                    localTextItem2.text = this.activity.getString(2131231438);
                    this.activity.taskItems.add(localTextItem2);
                    this.activity.taskItems.addAll(localArrayList1);
                }
                if (!localArrayList3.isEmpty())
                {
                    TextItemData localTextItem1 = new TextItemData();
                    // The daily heading is formatted with the done count j and the number of daily
                    // tasks.
                    localTextItem1.text = this.activity.getString(2131231439, new Object[] { Integer.valueOf(j), Integer.valueOf(localArrayList3.size()) });
                    this.activity.taskItems.add(localTextItem1);
                    this.activity.taskItems.addAll(localArrayList3);
                }
                // The counts go to the User object passed in, so every holder of that same object
                // sees the new totals.
                this.user.setTaskCount(i2);
                this.user.setTaskDoneCount(k);
                this.user.setTaskAwardAvailableCount(n);
                // Footer row with its own colour, text size and 12 dp vertical padding; it is
                // added only when the reply had tasks.
                StyledTextItemData localStyledTextItemData = new StyledTextItemData();
                localStyledTextItemData.text = "完成任务可获得大量金币，每日24:00重置";
                localStyledTextItemData.textColor = this.activity.getResources().getColor(2131296401);
                localStyledTextItemData.textSize = ((int)this.activity.getResources().getDimension(2131099784));
                localStyledTextItemData.paddingTop = ViewUtils.dp2px(12.0F);
                localStyledTextItemData.paddingBottom = ViewUtils.dp2px(12.0F);
                this.activity.taskItems.add(localStyledTextItemData);
            }
        }
        // With showHint set, a Volley error shows the error state and anything else shows the hint
        // state, even after a success.
        if (this.showHint)
        {
            if (paramVolleyError != null)
                this.activity.loadingView.setState(LoadState.error);
            else
                this.activity.loadingView.setState(LoadState.hint);
        }
        this.activity.taskAdapter.notifyDataSetChanged();
        // Runs on every path, so the loading view is hidden once the reply is handled.
        UserTaskActivity.hideLoading(this.activity);
    }
}
