package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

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

/** Web pages of the stand-in in the web screens with and without a title. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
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

    @Test
    public void anAssistantMessageWithALinkOpensItsPageUnderTheMessageTitle() throws Exception {
        PlayTestSupport.addSong(server, "w9", "晴天", 5, "阿林");
        JSONObject m = new JSONObject();
        m.put("uuid", "m1");
        m.put("title", "本周之星");
        m.put("desc", "听听阿林的晴天");
        m.put("d_type", "url");
        m.put("url", server.baseUrl() + "/share/w9.shtml");
        m.put("createAt", 1000L);
        server.state.im.assistant.add(m);
        UserChatActivityTest.signIn(1, "Alice");

        final SystemMsgActivity messages = Robolectric.buildActivity(SystemMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemMsgActivity.class)).setup().get();
        UserChatActivityTest.idleUntil(() -> messages.messages.size() == 1);
        ListView list = (ListView) messages.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // The link carries the signed-in user.
        assertEquals(server.baseUrl() + "/share/w9.shtml?uid=1", shadowOf(webView).getLastLoadedUrl().split("&")[0]);
        TitleWebActivityTest.showPage(webView);
        assertEquals("本周之星", web.titleView.getText().toString());
        assertEquals(View.GONE, web.progressView.getVisibility());
        assertTrue(server.state.gallery.pagesServed.get(0).startsWith("/share/w9.shtml?uid=1"));
    }

    @Test
    public void theScreenWithoutTitleShowsOnlyThePage() throws Exception {
        // Nothing in the app opens this screen; it is opened with the extras it reads.
        PlayTestSupport.addSong(server, "w9", "晴天", 5, "阿林");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotitleWebActivity.class);
        intent.putExtra("url", server.baseUrl() + "/share/w9.shtml");
        intent.putExtra("title", "晴天");
        NotitleWebActivity web = Robolectric.buildActivity(NotitleWebActivity.class, intent).setup().get();

        WebView webView = (WebView) web.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/share/w9.shtml", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, web.bodyView.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.button_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
