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

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.user.UserChatActivityTest;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.im.ImManager;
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

import appserver.AccountState;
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
        im = ImServer.start(0, server.state.account);
        ApiUrls.fallbackUrl = im.host();
        ApiUrls.socketPort = im.port();
    }

    @After
    public void stopServers() throws Exception {
        if (host != null) {
            ActivityStack.getInstance().remove(host);
        }
        ImManager.getInstance().disconnect();
        UserChatActivityTest.waitForChatClientStopped();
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
        AccountState.Account zoe = UserChatActivityTest.onOwnPhone(server, "13800000007", "Zoe");
        AccountState.Account alice = UserChatActivityTest.logIn(server, "13800000001", "Alice");
        UserChatActivityTest.idleUntil(() -> ImManager.getInstance().isConnected());
        final MainMsgTabFragment tab = showTab();
        final String zoes = String.valueOf(zoe.id);

        try (Socket zoesPhone = new Socket(im.host(), im.port())) {
            zoesPhone.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(zoesPhone.getOutputStream());
            DataInputStream in = new DataInputStream(zoesPhone.getInputStream());
            UserChatActivityTest.signInAs(out, in, zoe);
            UserChatActivityTest.write(out, UserChatActivityTest.chatPacket(777, zoe, alice, "hello from Zoe"));
            UserChatActivityTest.read(in);
        }
        UserChatActivityTest.idleUntil(() -> conversationWith(tab, zoes) >= 0);

        int position = conversationWith(tab, zoes);
        ListView list = (ListView) tab.getView().findViewById(R.id.xlistview);
        View row = tab.itemAdapter.getView(position, null, list);
        assertEquals("Zoe", ((TextView) row.findViewById(R.id.message_name)).getText().toString());

        tab.onItemLongClick(list, row, position, position);
        View delete = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, conversationWith(tab, zoes));
        assertNull(MessageGroup.getGroupDatas(1, zoes));
        assertTrue(im.messages.get(0).delivered);
    }
}
