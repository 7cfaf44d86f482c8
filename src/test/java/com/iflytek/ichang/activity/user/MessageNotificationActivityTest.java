package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/** The notices a user received (other than comments and flowers), listed from the app server. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        ImManager.getInstance().disconnect();
        server.stop();
    }

    private void notice(int to, String type, String nickname, String title, String content, long createAt) {
        JSONObject n = new JSONObject();
        n.put("to", String.valueOf(to));
        n.put("type", type);
        n.put("nickname", nickname);
        n.put("title", title);
        n.put("content", content);
        n.put("createAt", createAt);
        server.state.im.notices.add(n);
    }

    private static MessageNotificationActivity open() {
        return Robolectric.buildActivity(MessageNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageNotificationActivity.class)).setup().get();
    }

    @Test
    public void noticesAreListedNewestFirstWithoutCommentsAndFlowers() throws Exception {
        notice(1, "system", null, "Welcome", "your account is ready", 1000L);
        notice(1, "follow", "Bob", null, "follows you now", 2000L);
        notice(1, "flower", "Carol", null, "sent you 3 flowers", 3000L);
        notice(2, "system", null, "Welcome", "not for Alice", 4000L);
        UserChatActivityTest.signIn(1, "Alice");

        final MessageNotificationActivity activity = open();
        UserChatActivityTest.idleUntil(() -> activity.items.size() == 2);

        View first = activity.adapter.getView(0, null, null);
        assertEquals("Bob", ((TextView) first.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("follows you now", ((TextView) first.findViewById(R.id.notification_content)).getText().toString());
        View second = activity.adapter.getView(1, null, null);
        assertEquals("Welcome", ((TextView) second.findViewById(R.id.notification_title)).getText().toString());
    }

    @Test
    public void noNoticesShowsTheNoMessageHint() throws Exception {
        notice(1, "comment", "Carol", null, "nice song", 3000L);
        UserChatActivityTest.signIn(1, "Alice");

        final MessageNotificationActivity activity = open();
        UserChatActivityTest.idleUntil(() -> !activity.pageLoader.isLoading());

        assertEquals(0, activity.items.size());
        assertEquals(View.VISIBLE, activity.hintView.getVisibility());
        assertEquals(HintState.NO_LOCAL_MESSAGE, activity.hintView.getState());
    }
}
