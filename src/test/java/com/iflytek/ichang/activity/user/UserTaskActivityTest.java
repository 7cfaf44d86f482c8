package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.items.UserTaskItem;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** My tasks: the sign-in and the user's tasks from the server; a done task's gold is taken. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskActivityTest {
    static final int ME = PersonCenterActivityTest.ME;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me").put("gold", 50);
        task("1", "doneNotGet", "唱一首歌", 20);
        task("3", "undone", "分享作品", 10);
        PersonCenterActivityTest.logIn(ME, "Me");
    }

    private void task(String type, String status, String show, int gold) {
        JSONObject task = new JSONObject(true);
        task.put("type", type);
        task.put("status", status);
        task.put("show", show);
        task.put("desc", show + "可得金币");
        task.put("gold", gold);
        server.state.person.tasksOf(ME).add(task);
    }

    @After
    public void stopServer() {
        server.stop();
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

    @Test
    public void listsTheTasksAndTakesADoneTasksGold() throws Exception {
        final UserTaskActivity activity = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        PersonCenterActivityTest.waitFor(() -> position(activity, UserTask.UserTaskType.USER_TASK_TYPE_SHARE) >= 0);
        int sing = position(activity, UserTask.UserTaskType.USER_TASK_TYPE_SING);
        View row = activity.taskAdapter.getView(sing, null, activity.pullRefreshList);
        assertTrue(PersonCenterActivityTest.texts(row).containsAll(java.util.Arrays.asList("唱一首歌", "+20金币", "领取")));

        row.findViewById(R.id.item_state_info).performClick();
        PersonCenterActivityTest.waitFor(() -> UserManager.getMyUserInfo().gold == 70);
        assertEquals(70, server.state.person.users.get(ME).getIntValue("gold"));
        assertEquals("done", server.state.person.tasksOf(ME).get(0).getString("status"));
        assertEquals("已领取", ((TextView) row.findViewById(R.id.item_state_info)).getText().toString());
        assertTrue(PersonCenterActivityTest.texts(activity.rewardView).contains("20"));
    }
}
