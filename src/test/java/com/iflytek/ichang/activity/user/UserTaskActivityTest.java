package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.SignDialog;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.items.UserTaskItem;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import appserver.AccountState;

/** My tasks: the daily sign-in and the user's tasks from the server; a done task's gold is taken. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskActivityTest extends AccountTestBase {
    private AccountState.Account me;

    @After
    public void forgetTheClockAndTheSignIn() {
        // The preferences outlive the test's application: the clock offset and the note of the
        // day's sign-in (accounts are numbered alike in each test) must not reach the next test.
        PreferenceUtils.getInstance().remove("service_time_bad");
        PreferenceUtils.getInstance().remove("sign_last_date_" + me.id);
    }

    private void task(int uid, String type, String status, String show, int gold) {
        JSONObject task = new JSONObject(true);
        task.put("type", type);
        task.put("status", status);
        task.put("show", show);
        task.put("desc", show + "可得金币");
        task.put("gold", gold);
        server.state.person.tasksOf(uid).add(task);
    }

    private static int position(UserTaskActivity activity, UserTask.UserTaskType type) {
        for (int i = 0; i < activity.taskItems.size(); i++) {
            Object item = activity.taskItems.get(i);
            if (item instanceof UserTaskItem && ((UserTaskItem) item).task.getUserTaskType() == type) {
                return i;
            }
        }
        return -1;
    }

    /** Opens my tasks and gives the row of the task of that type once it is listed. */
    private static View row(UserTask.UserTaskType type) throws Exception {
        final UserTaskActivity activity = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        waitFor(() -> position(activity, UserTask.UserTaskType.USER_TASK_TYPE_SHARE) >= 0);
        return activity.taskAdapter.getView(position(activity, type), null, activity.pullRefreshList);
    }

    private int gold() {
        return server.state.person.users.get(me.id).getIntValue("gold");
    }

    @Test
    public void listsTheTasksAndTakesADoneTasksGold() throws Exception {
        me = loginAs("13800000001", "secret1", "Me");
        task(me.id, "1", "doneNotGet", "唱一首歌", 20);
        task(me.id, "3", "undone", "分享作品", 10);
        View row = row(UserTask.UserTaskType.USER_TASK_TYPE_SING);
        assertTrue(PersonCenterActivityTest.texts(row).containsAll(Arrays.asList("唱一首歌", "+20金币", "领取")));

        row.findViewById(R.id.item_state_info).performClick();
        waitFor(() -> UserManager.getMyUserInfo().gold == 20);
        assertEquals(20, gold());
        assertEquals("done", server.state.person.tasksOf(me.id).get(0).getString("status"));
        assertEquals("已领取", ((TextView) row.findViewById(R.id.item_state_info)).getText().toString());
    }

    @Test
    public void aRowReboundBeforeTheRewardComesAddsTheClaimedTasksGold() throws Exception {
        me = loginAs("13800000001", "secret1", "Me");
        task(me.id, "1", "doneNotGet", "唱一首歌", 20);
        task(me.id, "3", "doneNotGet", "分享作品", 10);
        View row = row(UserTask.UserTaskType.USER_TASK_TYPE_SING);
        row.findViewById(R.id.item_state_info).performClick();
        // The list scrolls before the reply: the same row view now shows the share task.
        UserTaskActivity activity = (UserTaskActivity) row.getContext();
        int share = position(activity, UserTask.UserTaskType.USER_TASK_TYPE_SHARE);
        activity.taskAdapter.getView(share, row, activity.pullRefreshList);
        waitFor(() -> UserManager.getMyUserInfo().gold != 0);
        assertEquals(20, UserManager.getMyUserInfo().gold);
        assertEquals(UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET,
                ((UserTaskItem) activity.taskItems.get(share)).task.getUserTaskStatus());
    }

    @Test
    public void aStreakRowReboundWithFewerRewardsHidesTheLeftOverSlot() throws Exception {
        me = loginAs("13800000001", "secret1", "Me");
        task(me.id, "3", "undone", "分享作品", 10);
        task(me.id, "10", "undone", "连续签到7天", 10);
        task(me.id, "11", "undone", "连续签到15天", 20);
        task(me.id, "12", "undone", "连续签到30天", 30);
        View row = row(UserTask.UserTaskType.USER_TASK_TYPE_PARENT_LIST);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_sub3).getVisibility());

        // The thirty days' reward is no longer offered; a pull to refresh lists two streak rewards.
        server.state.person.tasksOf(me.id).remove(3);
        final UserTaskActivity activity = (UserTaskActivity) row.getContext();
        new UserTaskRefreshListener(activity).onRefresh(activity.pullRefreshList);
        waitFor(() -> {
            int parent = position(activity, UserTask.UserTaskType.USER_TASK_TYPE_PARENT_LIST);
            return parent >= 0 && ((UserTaskItem) activity.taskItems.get(parent)).task.getSubTaskList().size() == 2;
        });
        activity.taskAdapter.getView(position(activity, UserTask.UserTaskType.USER_TASK_TYPE_PARENT_LIST), row, activity.pullRefreshList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_sub2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_sub3).getVisibility());
    }

    @Test
    public void theInviteTasksShareOffersTheShareTargetsAndASharedInviteFinishesIt() throws Exception {
        me = loginAs("13800000001", "secret1", "Me");
        task(me.id, "3", "undone", "分享作品", 10);
        task(me.id, "4", "undone", "邀请好友", 10);
        final View row = row(UserTask.UserTaskType.USER_TASK_TYPE_INVITE);
        row.findViewById(R.id.item_state_info).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        View sheet = share.getWindow().getDecorView();
        assertTrue(PersonCenterActivityTest.texts(sheet).containsAll(Arrays.asList("微信", "朋友圈", "新浪微博", "QQ", "QQ空间", "取消")));
        sheet.findViewById(R.id.viewItem9).performClick();
        assertTrue(!share.isShowing());

        // Shared to WeChat: the invite task is done and its gold can be taken.
        row.findViewById(R.id.item_state_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View weixin = sheet.findViewById(R.id.viewItem1);
        assertTrue(weixin.getWidth() > 0 && "微信".equals(((TextView) weixin).getText().toString()));
        weixin.performClick();
        Activity tasks = (Activity) row.getContext();
        ShadowActivity.IntentForResult sent = shadowOf(tasks).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        shadowOf(tasks).receiveResult(sent.intent, Activity.RESULT_OK, null);
        waitFor(() -> "领取".equals(((TextView) row.findViewById(R.id.item_state_info)).getText().toString()));
        assertEquals("doneNotGet", server.state.person.tasksOf(me.id).get(1).getString("status"));
        row.findViewById(R.id.item_state_info).performClick();
        waitFor(() -> gold() == 10);
    }

    @Test
    public void theLaunchsSignInPaysTheFirstDaysGoldOnce() throws Exception {
        me = loginAs("13800000001", "secret1", "Me");
        task(me.id, "3", "undone", "分享作品", 10);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        Dialog sign = ShadowDialog.getLatestDialog();
        // It tells today's gold; no days in a row yet.
        assertEquals("今天签到可领1金币", ((TextView) sign.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("每天签到都能领金币", ((TextView) sign.findViewById(R.id.tv_bonus)).getText().toString());
        sign.findViewById(R.id.btn_sign).performClick();
        waitFor(() -> server.calls.contains("userSignTable") && UserManager.getMyUserInfo().gold == 1);
        assertEquals(1, gold());

        // The task screen shows the day signed; the next launch the same day asks nothing.
        List<String> texts = PersonCenterActivityTest.texts(row(UserTask.UserTaskType.USER_TASK_TYPE_SIGN));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("+1金币", "已连续签到1天")));
        server.calls.clear();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitForCalls("homepage", 1);
        assertTrue(server.calls.toString(), !server.calls.contains("userSignInfo") && ShadowDialog.getLatestDialog() == sign);
    }

    @Test
    public void aNextDaysSignInCountsOnAndAMissedDayStartsAgain() throws Exception {
        me = loginAs("13800000001", "secret1", "Me");
        task(me.id, "3", "undone", "分享作品", 10);
        row(UserTask.UserTaskType.USER_TASK_TYPE_SIGN).findViewById(R.id.item_state_info).performClick();
        waitFor(() -> gold() == 1);

        nextDay(1);
        // The launch's sign-in dialog tells the day's gold and the days in a row.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        Dialog sign = ShadowDialog.getLatestDialog();
        assertEquals("今天签到可领2金币", ((TextView) sign.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("已连续签到1天，连续签到金币更多", ((TextView) sign.findViewById(R.id.tv_bonus)).getText().toString());
        sign.dismiss();
        List<String> texts = PersonCenterActivityTest.texts(row(UserTask.UserTaskType.USER_TASK_TYPE_SIGN));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("+2金币", "已连续签到1天")));
        row(UserTask.UserTaskType.USER_TASK_TYPE_SIGN).findViewById(R.id.item_state_info).performClick();
        waitFor(() -> gold() == 3);

        // A day is missed: the days in a row start again.
        nextDay(3);
        texts = PersonCenterActivityTest.texts(row(UserTask.UserTaskType.USER_TASK_TYPE_SIGN));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("+1金币", "今天还没有签到")));
    }

    /** The server's clock moves on by days (the app sets its clock by the server's once refused); the
     *  device's day turns over too, so its note of today's sign-in is of yesterday. */
    private void nextDay(int days) throws Exception {
        server.clockAhead = days * 86400L;
        PreferenceUtils.getInstance().putString("sign_last_date_" + me.id, "2000-01-01");
        final UserTaskActivity refused = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        waitFor(() -> Math.abs(PreferenceUtils.getInstance().getLong("service_time_bad", 0) - days * 86400L) < 5);
    }
}
