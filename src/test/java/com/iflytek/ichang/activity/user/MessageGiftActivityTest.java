package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.im.ImManager;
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

/** The flowers and comments a user received, listed from the app server. */
@RunWith(RobolectricTestRunner.class)
public class MessageGiftActivityTest {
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

    private void notice(int to, String type, String nickname, String content, long createAt) {
        JSONObject n = new JSONObject();
        n.put("to", String.valueOf(to));
        n.put("type", type);
        n.put("nickname", nickname);
        n.put("content", content);
        n.put("createAt", createAt);
        n.put("objType", "works");
        server.state.im.notices.add(n);
    }

    private static MessageGiftActivity open(boolean isComment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageGiftActivity.class);
        intent.putExtra("isComment", isComment);
        return Robolectric.buildActivity(MessageGiftActivity.class, intent).setup().get();
    }

    @Test
    public void flowersReceivedAreListedNewestFirst() throws Exception {
        notice(1, "flower", "Bob", "sent you 3 flowers", 1000L);
        notice(1, "comment", "Carol", "nice song", 3000L);
        notice(1, "flower", "Dave", "sent you 1 flower", 2000L);
        notice(2, "flower", "Eve", "sent you 9 flowers", 4000L);
        UserChatActivityTest.signIn(1, "Alice");

        final MessageGiftActivity activity = open(false);
        UserChatActivityTest.idleUntil(() -> activity.items.size() == 2);

        assertEquals(2, activity.adapter.getCount());
        View first = activity.adapter.getView(0, null, null);
        assertEquals("Dave", ((TextView) first.findViewById(R.id.gift_name)).getText().toString());
        assertEquals("sent you 1 flower", ((TextView) first.findViewById(R.id.gift_content)).getText().toString());
        View second = activity.adapter.getView(1, null, null);
        assertEquals("Bob", ((TextView) second.findViewById(R.id.gift_name)).getText().toString());
    }

    @Test
    public void noCommentsShowsTheEmptyHint() throws Exception {
        notice(1, "flower", "Bob", "sent you 3 flowers", 1000L);
        UserChatActivityTest.signIn(1, "Alice");

        final MessageGiftActivity activity = open(true);
        UserChatActivityTest.idleUntil(() -> !activity.pageLoader.isLoading());

        assertEquals(0, activity.items.size());
        assertEquals(View.VISIBLE, activity.hintView.getVisibility());
        assertEquals(activity.getString(2131231327), activity.hintView.messageView.getText().toString());
    }
}
