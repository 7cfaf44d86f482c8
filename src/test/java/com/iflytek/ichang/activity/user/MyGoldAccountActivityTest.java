package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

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

/** My gold account: the balance the server holds; the task button leads to my tasks. */
@RunWith(RobolectricTestRunner.class)
public class MyGoldAccountActivityTest {
    static final int ME = PersonCenterActivityTest.ME;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me").put("gold", 120);
        PersonCenterActivityTest.logIn(ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheBalanceOnTheServer() throws Exception {
        final MyGoldAccountActivity activity = Robolectric.buildActivity(MyGoldAccountActivity.class).setup().get();
        final TextView gold = (TextView) activity.findViewById(R.id.gold_txt);
        PersonCenterActivityTest.waitFor(() -> "120个".equals(gold.getText().toString()));
        assertEquals("120个", gold.getText().toString());
        assertEquals(120, UserManager.getMyUserInfo().gold);

        activity.findViewById(R.id.task_btn).performClick();
        assertEquals(UserTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
