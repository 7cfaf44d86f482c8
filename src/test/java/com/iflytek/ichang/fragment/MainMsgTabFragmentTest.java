package com.iflytek.ichang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.user.UserChatActivityTest;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.im.ConnectState;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.im.SocketClient;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import appserver.AppServer;
import imserver.ImServer;

/** The message tab: a chat received shows as a conversation with its sender; deleting it from its menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMsgTabFragmentTest {
    private AppServer server;
    private ImServer im;
    private FragmentActivity host;

    @Before
    public void startServers() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        im = ImServer.start(0);
        ApiUrls.fallbackUrl = im.host();
        ApiUrls.socketPort = im.port();
        im.addUser(1, "token1");
        im.addUser(7, "token7");
    }

    @After
    public void stopServers() throws Exception {
        if (host != null) {
            ActivityStack.getInstance().remove(host);
        }
        ImManager.getInstance().disconnect();
        for (int i = 0; i < 100 && SocketClient.getInstance().getState() != ConnectState.idle; i++) {
            Thread.sleep(50);
        }
        im.stop();
        server.stop();
    }

    /**
     * The tab shown in a host's main_content the way the home screen shows its tabs (the host on the
     * app's activity stack, as the app's screens put themselves).
     */
    private MainMsgTabFragment showTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityStack.getInstance().push(host);
        FrameLayout content = new FrameLayout(host);
        content.setId(R.id.main_content);
        host.setContentView(content);
        MainMsgTabFragment tab = (MainMsgTabFragment) ViewUtils.showFragment(MainMsgTabFragment.class, host);
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static int conversationWith(MainMsgTabFragment tab, String groupId) {
        for (int i = 0; i < tab.itemList.size(); i++) {
            Object item = tab.itemList.get(i);
            if (item instanceof MessageGroup && groupId.equals(((MessageGroup) item).groupId)) {
                return i;
            }
        }
        return -1;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aReceivedChatShowsAsAConversationAndCanBeDeleted() throws Exception {
        UserChatActivityTest.signIn(1, "Alice");
        UserChatActivityTest.idleUntil(() -> ImManager.getInstance().isConnected());
        final MainMsgTabFragment tab = showTab();

        try (Socket zoe = new Socket(im.host(), im.port())) {
            zoe.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(zoe.getOutputStream());
            DataInputStream in = new DataInputStream(zoe.getInputStream());
            UserChatActivityTest.write(out, "{\"namespace\":\"auth\",\"module\":\"auth\",\"id\":1,\"body\":{\"uid\":\"7\",\"token\":\"token7\"}}");
            UserChatActivityTest.read(in);
            JSONObject body = new JSONObject(true);
            body.put("to", "1");
            body.put("msgType", "0");
            body.put("message", "hello from Zoe");
            body.put("userInfo", "{\"userid\":7,\"userName\":\"Zoe\"}");
            UserChatActivityTest.write(out, "{\"namespace\":\"chat\",\"module\":\"chat\",\"id\":777,\"body\":" + body.toJSONString() + "}");
            UserChatActivityTest.read(in);
        }
        UserChatActivityTest.idleUntil(() -> conversationWith(tab, "7") >= 0);

        int position = conversationWith(tab, "7");
        ListView list = (ListView) tab.getView().findViewById(R.id.xlistview);
        View row = tab.itemAdapter.getView(position, null, list);
        assertEquals("Zoe", ((TextView) row.findViewById(R.id.message_name)).getText().toString());

        tab.onItemLongClick(list, row, position, position);
        View delete = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, conversationWith(tab, "7"));
        assertNull(MessageGroup.getGroupDatas(1, "7"));
        assertTrue(im.messages.get(0).delivered);
    }
}
