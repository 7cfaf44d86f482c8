package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.data.message.MessageCounter;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ichang.im.ConnectState;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.im.SocketClient;
import com.iflytek.ichang.views.dialog.LevelUpDialog;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AppServer;
import imserver.ImServer;

/** Chat between two users through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserChatActivityTest {
    private AppServer server;
    private ImServer im;
    private ActivityController<UserChatActivity> chatController;

    @Before
    public void startServers() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        im = ImServer.start(0);
        ApiUrls.fallbackUrl = im.host();
        ApiUrls.socketPort = im.port();
        im.addUser(1, "token1");
        im.addUser(2, "token2");
    }

    @After
    public void stopServers() throws Exception {
        if (chatController != null) {
            chatController.pause().stop().destroy();
        }
        ImManager.getInstance().disconnect();
        // The client's socket loop ends before the next test starts another.
        for (int i = 0; i < 100 && SocketClient.getInstance().getState() != ConnectState.idle; i++) {
            Thread.sleep(50);
        }
        im.stop();
        server.stop();
    }

    /** Signs in through UserManager's own handling of a login reply (which starts the IM client). */
    public static void signIn(int uid, String nickname) {
        BaseResultJson reply = new BaseResultJson();
        reply.status = 200;
        reply.body = "{\"id\":" + uid + ",\"uid\":" + uid + ",\"nickname\":\"" + nickname + "\",\"token\":\"token" + uid + "\"}";
        UserManager.getInstance().result(null, new HttpResponse2(false, ApiUrls.loginApi, ApiUrls.loginApi, reply));
    }

    /** Opens the chat with Bob the way UserChatActivity.startChat does. */
    private UserChatActivity openChatWithBob() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("userInfo", new ImUserInfo(2, null, "Bob"));
        chatController = Robolectric.buildActivity(UserChatActivity.class, intent).setup();
        // The stored conversation loads in the background first, as a user sees it before typing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return chatController.get();
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void write(DataOutputStream out, String packet) throws Exception {
        byte[] data = packet.getBytes("UTF-8");
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }

    public static JSONObject read(DataInputStream in) throws Exception {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return JSON.parseObject(new String(data, "UTF-8"));
    }

    @Test
    public void messageToAnOfflineUserIsKeptAndDeliveredWhenTheyLogIn() throws Exception {
        signIn(1, "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        assertTrue(im.isOnline(1));

        final UserChatActivity chat = openChatWithBob();
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("hello Bob");
        chat.findViewById(R.id.chat_send_button).performClick();
        idleUntil(() -> im.messages.size() == 1 && Integer.valueOf(1).equals(chat.messages.get(chat.messages.size() - 1).msgAddress));

        // Bob is offline: the stand-in keeps the message for him; Alice's screen shows it as sent.
        List<ImServer.Message> kept = im.pendingFor(2);
        assertEquals(1, kept.size());
        assertEquals("hello Bob", kept.get(0).text());
        assertEquals("1", kept.get(0).from);
        int last = chat.messages.size() - 1;
        assertEquals(Integer.valueOf(1), chat.messages.get(last).msgAddress);
        View row = chat.messageAdapter.getView(last, null, chat.messageListView);
        assertEquals("hello Bob", ((TextView) row.findViewById(R.id.notice_txt)).getText().toString());
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_edit)).getText().toString());

        // Bob logs in and asks for what came while he was away.
        try (Socket bob = new Socket(im.host(), im.port())) {
            DataOutputStream out = new DataOutputStream(bob.getOutputStream());
            DataInputStream in = new DataInputStream(bob.getInputStream());
            write(out, "{\"namespace\":\"auth\",\"module\":\"auth\",\"id\":7,\"body\":{\"uid\":\"2\",\"token\":\"token2\"}}");
            assertEquals(200, read(in).getIntValue("status"));
            write(out, "{\"namespace\":\"chat\",\"module\":\"offline\",\"id\":8,\"body\":{\"uid\":\"2\"}}");
            JSONObject offline = read(in);
            JSONObject message = JSON.parseArray(offline.getJSONObject("body").getString("messages")).getJSONObject(0);
            assertEquals("hello Bob", message.getString("message"));
            assertEquals("Alice", message.getJSONObject("userInfo").getString("userName"));
        }
        assertTrue(im.pendingFor(2).isEmpty());
    }

    @Test
    public void messageFromAnOnlineUserShowsInTheOpenChatAndIsConfirmed() throws Exception {
        signIn(1, "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        final UserChatActivity chat = openChatWithBob();

        try (Socket bob = new Socket(im.host(), im.port())) {
            bob.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(bob.getOutputStream());
            DataInputStream in = new DataInputStream(bob.getInputStream());
            write(out, "{\"namespace\":\"auth\",\"module\":\"auth\",\"id\":7,\"body\":{\"uid\":\"2\",\"token\":\"token2\"}}");
            assertEquals(200, read(in).getIntValue("status"));
            JSONObject body = new JSONObject(true);
            body.put("to", "1");
            body.put("msgType", "0");
            body.put("message", "hi Alice");
            body.put("userInfo", "{\"userid\":2,\"userName\":\"Bob\"}");
            write(out, "{\"namespace\":\"chat\",\"module\":\"chat\",\"id\":42,\"body\":" + body.toJSONString() + "}");
            assertEquals(200, read(in).getIntValue("status"));
            // Alice's app confirms; the stand-in passes the confirmation on to Bob.
            JSONObject confirm = read(in);
            assertEquals("confirm", confirm.getString("module"));
            assertEquals("42", confirm.getJSONObject("body").getString("msgId"));
        }
        // The screen's list may hold earlier messages with Bob: the received one comes last.
        idleUntil(() -> !chat.messages.isEmpty() && "2".equals(chat.messages.get(chat.messages.size() - 1).from));
        assertTrue(im.messages.get(0).delivered);
        assertTrue(im.pendingFor(1).isEmpty());
        int last = chat.messages.size() - 1;
        assertEquals("2", chat.messages.get(last).from);
        View row = chat.messageAdapter.getView(last, null, chat.messageListView);
        assertEquals("hi Alice", ((TextView) row.findViewById(R.id.notice_txt)).getText().toString());
    }

    @Test
    public void deletingAMessageFromItsMenuRemovesItFromTheChatAndTheStore() throws Exception {
        signIn(1, "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        final UserChatActivity chat = openChatWithBob();
        EditText input = (EditText) chat.findViewById(R.id.chat_input_edit);
        input.setText("to be deleted");
        chat.findViewById(R.id.chat_send_button).performClick();
        idleUntil(() -> im.messages.size() == 1);
        input.setText("kept");
        chat.findViewById(R.id.chat_send_button).performClick();
        idleUntil(() -> im.messages.size() == 2 && chat.messages.size() >= 2);

        int index = chat.messages.size() - 2;
        assertEquals("to be deleted", chat.messages.get(index).message);
        chat.messageListView.getOnItemLongClickListener().onItemLongClick(chat.messageListView, null, index, index);
        android.widget.ListView menu = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("kept", chat.messages.get(chat.messages.size() - 1).message);
        for (MessageEntity m : chat.messages) {
            assertFalse("to be deleted".equals(m.message));
        }
        for (MessageEntity m : MessageGroup.getGroupDatas(1, "2")) {
            assertFalse("to be deleted".equals(m.message));
        }
    }

    @Test
    public void messagesWhileInTheBackgroundAreNotifiedWithTheUnreadCountAndReadWhenTheChatOpens() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        signIn(1, "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        final int before = MessageCounter.getChatUnreadCount();

        try (Socket bob = new Socket(im.host(), im.port())) {
            bob.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(bob.getOutputStream());
            DataInputStream in = new DataInputStream(bob.getInputStream());
            write(out, "{\"namespace\":\"auth\",\"module\":\"auth\",\"id\":7,\"body\":{\"uid\":\"2\",\"token\":\"token2\"}}");
            read(in);
            for (String text : new String[] {"are you there?", "call me"}) {
                JSONObject body = new JSONObject(true);
                body.put("to", "1");
                body.put("msgType", "0");
                body.put("message", text);
                body.put("userInfo", "{\"userid\":2,\"userName\":\"Bob\"}");
                write(out, "{\"namespace\":\"chat\",\"module\":\"chat\",\"id\":" + (60 + text.length()) + ",\"body\":" + body.toJSONString() + "}");
            }
            // Two answers and two confirmations; Alice's app confirms after keeping and notifying.
            int confirms = 0;
            for (int i = 0; i < 4; i++) {
                if ("confirm".equals(read(in).getString("module"))) {
                    confirms++;
                }
            }
            assertEquals(2, confirms);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, MessageCounter.getChatUnreadCount());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_new_message_notification, before + 2),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        final UserChatActivity chat = openChatWithBob();
        idleUntil(() -> chat.messages.size() >= 2);
        assertEquals("call me", chat.messages.get(chat.messages.size() - 1).message);
        assertEquals(0, MessageCounter.getChatUnreadCount());
    }

    @Test
    public void withoutIMSignInTheChatSaysSoAndOverlongOrEmptyTextIsNotSent() throws Exception {
        im.addUser(1, "a token the app does not have");
        signIn(1, "Alice");
        final UserChatActivity chat = openChatWithBob();
        shadowOf(Looper.getMainLooper()).idle();

        // The stand-in refused the sign-in: the chat shows the code's message about it.
        assertFalse(im.isOnline(1));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), chat.getString(2131230954)));

        EditText input = (EditText) chat.findViewById(R.id.chat_input_edit);
        input.setText(new String(new char[501]).replace('\0', 'a'));
        chat.findViewById(R.id.chat_send_button).performClick();
        assertEquals("发送字符不能大于500个!", ShadowToast.getTextOfLatestToast());
        input.setText("");
        chat.findViewById(R.id.chat_send_button).performClick();
        idleUntil(() -> true);
        assertTrue(im.messages.isEmpty());
        for (MessageEntity m : chat.messages) {
            assertFalse(m.message.isEmpty() || m.message.length() > 500);
        }
    }

    @Test
    public void aLevelUpPushedWhileAwayShowsOverTheOpenScreenAfterSignIn() throws Exception {
        im.push(1, "{\"pushType\":\"levelUp\",\"message\":{\"level\":3,\"levelName\":\"Singer\",\"desc\":\"you reached level 3\"}}");
        Robolectric.buildActivity(SystemMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemMsgActivity.class)).setup();
        signIn(1, "Alice");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LevelUpDialog);

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Lv3 Singer", ((TextView) dialog.findViewById(R.id.level_name)).getText().toString());
        assertEquals("you reached level 3", ((TextView) dialog.findViewById(R.id.level_desc)).getText().toString());
        assertTrue(im.messages.get(0).delivered);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
