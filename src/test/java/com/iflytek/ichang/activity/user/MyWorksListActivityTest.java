package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** My works: the list from the server; one chosen in edit mode is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksListActivityTest {
    static final int ME = PersonCenterActivityTest.ME;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me");
        for (String uuid : new String[]{"w-1", "w-2"}) {
            JSONObject work = new JSONObject(true);
            work.put("uuid", uuid);
            work.put("name", "歌 " + uuid);
            server.state.person.itemsOf("works", ME).add(work);
        }
        PersonCenterActivityTest.logIn(ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsMyWorksAndDeletesTheChosenOne() throws Exception {
        final MyWorksListActivity activity = Robolectric.buildActivity(MyWorksListActivity.class).setup().get();
        PersonCenterActivityTest.waitFor(() -> activity.works.size() == 2);

        activity.rightButton.performClick();
        activity.adapter.getView(0, null, activity.pullToRefreshList).findViewById(R.id.chbox_choose).performClick();
        activity.findViewById(R.id.ll_right_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((LinearLayout) confirm.findViewById(R.id.dialog_buttons)).getChildAt(1).performClick();
        PersonCenterActivityTest.waitFor(() -> server.calls.contains("delMV") && !activity.isSelectionMode);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        // The list shows the server's works again on the next pull.
        activity.loadWorks(true);
        PersonCenterActivityTest.waitFor(() -> activity.works.size() == 1);
        assertEquals("w-2", activity.works.get(0).uuid);
        assertEquals(1, server.state.person.itemsOf("works", ME).size());
    }

    @Test
    public void theDeletedWorkLeavesTheListAtOnce() throws Exception {
        // Another account, so no reload of the other case's list is in its way.
        server.state.person.addUser(ME + 1, "Me too");
        server.state.person.itemsOf("works", ME + 1).addAll(server.state.person.itemsOf("works", ME));
        PersonCenterActivityTest.logIn(ME + 1, "Me too");
        final MyWorksListActivity activity = Robolectric.buildActivity(MyWorksListActivity.class).setup().get();
        PersonCenterActivityTest.waitFor(() -> activity.works.size() == 2);

        activity.rightButton.performClick();
        activity.adapter.getView(0, null, activity.pullToRefreshList).findViewById(R.id.chbox_choose).performClick();
        activity.findViewById(R.id.ll_right_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttons)).getChildAt(1).performClick();
        PersonCenterActivityTest.waitFor(() -> server.calls.contains("delMV") && !activity.isSelectionMode);
        // No pull needed: the list shows only the work that is left.
        assertEquals(1, activity.works.size());
        assertEquals("w-2", activity.works.get(0).uuid);
    }
}
