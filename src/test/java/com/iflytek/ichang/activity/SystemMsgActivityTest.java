package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.user.UserChatActivityTest;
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

/** The assistant's messages, from the app server: those for everyone and those for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgActivityTest {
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

    private void message(String toUid, String title, String desc, String poster, long createAt) {
        JSONObject m = new JSONObject();
        m.put("uuid", title);
        m.put("toUser", toUid != null);
        m.put("uid", toUid);
        m.put("title", title);
        m.put("desc", desc);
        m.put("poster", poster);
        m.put("createAt", createAt);
        server.state.im.assistant.add(m);
    }

    @Test
    public void theAssistantListsMessagesForEveryoneAndForTheUserNewestFirst() throws Exception {
        message(null, "Weekly contest", "sing this week's song", null, 1000L);
        message("1", "Level up", "you reached level 3", "http://127.0.0.1/poster.png", 2000L);
        message("2", "Level up", "not for Alice", null, 3000L);
        UserChatActivityTest.signIn(1, "Alice");

        final SystemMsgActivity activity = Robolectric.buildActivity(SystemMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemMsgActivity.class)).setup().get();
        UserChatActivityTest.idleUntil(() -> activity.messages.size() == 2);

        View first = activity.adapter.getView(0, null, null);
        assertEquals("Level up", ((TextView) first.findViewById(R.id.titleText)).getText().toString());
        assertEquals("you reached level 3", ((TextView) first.findViewById(R.id.textDesc)).getText().toString());
        View second = activity.adapter.getView(1, null, null);
        assertEquals("sing this week's song", ((TextView) second.findViewById(R.id.textDesc)).getText().toString());
    }
}
