package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.PersonState;

/** My gold: the balance and the gold tasks from the server; a finished task's gold is claimed once. */
@RunWith(RobolectricTestRunner.class)
public class MyGoldActivityTest {
    static final int ME = PersonCenterActivityTest.ME;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me").put("gold", 50);
        task("sing", "唱一首歌", 20);
        task("share", "分享作品", 10);
        task("upload", "上传照片", 5);
        PersonState.setOf(server.state.person.finishedTasks, ME).add("sing");
        PersonState.setOf(server.state.person.finishedTasks, ME).add("upload");
        PersonState.setOf(server.state.person.claimedTasks, ME).add("upload");
        PersonCenterActivityTest.logIn(ME, "Me");
    }

    private void task(String uuid, String name, int gold) {
        JSONObject task = new JSONObject(true);
        task.put("uuid", uuid);
        task.put("name", name);
        task.put("gold", gold);
        server.state.person.goldTasks.add(task);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static View row(MyGoldActivity activity, int position) {
        return activity.adapter.getView(position, null, activity.pullListView);
    }

    private static String status(MyGoldActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.gold_task_status)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndClaimsAFinishedTask() throws Exception {
        final MyGoldActivity activity = Robolectric.buildActivity(MyGoldActivity.class).setup().windowFocusChanged(true).get();
        PersonCenterActivityTest.waitFor(() -> activity.tasks.size() == 3 && "已领取".equals(status(activity, 2)));
        assertTrue(PersonCenterActivityTest.texts(activity.titleView).contains("金币：50"));
        assertEquals("领取", status(activity, 0));

        View claim = row(activity, 0).findViewById(R.id.gold_task_status);
        claim.performClick();
        PersonCenterActivityTest.waitFor(() -> UserManager.getMyUserInfo().gold == 70);
        // The claimed row offers nothing more.
        assertFalse(claim.isEnabled());
        assertTrue(PersonCenterActivityTest.texts(activity.titleView).contains("金币：70"));
        assertEquals(70, server.state.person.users.get(ME).getIntValue("gold"));
        assertEquals("已领取", status(activity, 0));
        // 返回 has a size and its word, and closes the page.
        View back = activity.findViewById(R.id.back_btn);
        assertTrue(back.getWidth() > 0 && "返回".contentEquals(back.getContentDescription()));
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnfinishedTaskSaysSoAndOffersNoClaim() throws Exception {
        final MyGoldActivity activity = Robolectric.buildActivity(MyGoldActivity.class).setup().windowFocusChanged(true).get();
        PersonCenterActivityTest.waitFor(() -> activity.tasks.size() == 3 && "已领取".equals(status(activity, 2)));
        assertEquals("未完成", status(activity, 1));
        assertFalse(row(activity, 1).findViewById(R.id.gold_task_status).isEnabled());
        assertTrue(row(activity, 0).findViewById(R.id.gold_task_status).isEnabled());
    }
}
