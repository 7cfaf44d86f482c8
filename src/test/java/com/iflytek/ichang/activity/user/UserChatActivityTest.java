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
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.data.message.MessageCounter;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.im.ConnectState;
import com.iflytek.ichang.im.IdleState;
import com.iflytek.ichang.im.ImDispatcher;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.im.SocketClient;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.views.dialog.LevelUpDialog;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;
import com.iflytek.ihou.chang.app.SplashActivity;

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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AccountState;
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
        im = ImServer.start(0, server.state.account);
        ApiUrls.fallbackUrl = im.host();
        ApiUrls.socketPort = im.port();
    }

    @After
    public void stopServers() throws Exception {
        if (chatController != null) {
            chatController.pause().stop().destroy();
        }
        ImManager.getInstance().disconnect();
        waitForChatClientStopped();
        im.stop();
        server.stop();
    }

    /** The client's socket loop ends before another starts. */
    public static void waitForChatClientStopped() throws InterruptedException {
        for (int i = 0; i < 100 && SocketClient.getInstance().getState() != ConnectState.idle; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Logs in through the app's login (UserManager.login, as the login screen does) with the
     * stand-in's account for the phone, opened there first if there is none; the app then signs in to chat.
     */
    public static AccountState.Account logIn(AppServer server, String phone, String nickname) throws Exception {
        AccountState.Account account = server.state.account.find(phone);
        if (account == null) {
            account = server.state.account.addAccount(phone, "secret", nickname);
        }
        UserManager.getInstance().login(phone, "secret", (error, response) -> { });
        idleUntil(() -> UserManager.getInstance().isLogin());
        return account;
    }

    /**
     * The user logs in through the app on their own phone, which stays signed in (their session on
     * the stand-in) while this app is handed to someone else without logging out.
     */
    public static AccountState.Account onOwnPhone(AppServer server, String phone, String nickname) throws Exception {
        AccountState.Account account = logIn(server, phone, nickname);
        UserManager.getInstance().clearCurUser();
        waitForChatClientStopped();
        return account;
    }

    /** Signs a second chat client (the user's own phone) in with the user's session. */
    public static void signInAs(DataOutputStream out, DataInputStream in, AccountState.Account user) throws Exception {
        write(out, "{\"namespace\":\"auth\",\"module\":\"auth\",\"id\":7,\"body\":{\"uid\":\"" + user.id
                + "\",\"token\":\"" + user.token + "\"}}");
        assertEquals(200, read(in).getIntValue("status"));
    }

    /** A text chat packet as the app sends it. */
    public static String chatPacket(long id, AccountState.Account from, AccountState.Account to, String text) {
        JSONObject body = new JSONObject(true);
        body.put("to", String.valueOf(to.id));
        body.put("msgType", "0");
        body.put("message", text);
        body.put("userInfo", "{\"userid\":" + from.id + ",\"userName\":\"" + from.nickname + "\"}");
        return "{\"namespace\":\"chat\",\"module\":\"chat\",\"id\":" + id + ",\"body\":" + body.toJSONString() + "}";
    }

    /** Signs in through UserManager's own handling of a login reply (which starts the IM client). */
    public static void signIn(int uid, String nickname) {
        BaseResultJson reply = new BaseResultJson();
        reply.status = 200;
        reply.body = "{\"id\":" + uid + ",\"uid\":" + uid + ",\"nickname\":\"" + nickname + "\",\"token\":\"token" + uid + "\"}";
        UserManager.getInstance().result(null, new ApiResponse(false, ApiUrls.loginApi, ApiUrls.loginApi, reply));
    }

    /** Opens the chat with Bob the way UserChatActivity.startChat does. */
    private UserChatActivity openChatWithBob() throws InterruptedException {
        return openChat(new ImUserInfo(2, null, "Bob"));
    }

    private UserChatActivity openChat(ImUserInfo peer) throws InterruptedException {
        if (chatController != null) {
            chatController.pause().stop().destroy();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("userInfo", peer);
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

    /** Types the text in the chat's input and sends it; waits until the stand-in has it. */
    private void send(UserChatActivity chat, String text) throws Exception {
        final int before = im.messages.size();
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText(text);
        chat.findViewById(R.id.chat_send_button).performClick();
        idleUntil(() -> im.messages.size() > before);
    }

    /** The text of the chat's last message, or null while it has none. */
    private static String lastMessage(UserChatActivity chat) {
        return chat.messages.isEmpty() ? null : chat.messages.get(chat.messages.size() - 1).message;
    }

    /** The text the chat's last row shows. */
    private static String lastShown(UserChatActivity chat) {
        return shown(chat, chat.messageAdapter.getCount() - 1, R.id.content_txt);
    }

    /** What the chat's row shows in that view ("" when the row has it hidden or has none). */
    private static String shown(UserChatActivity chat, int index, int viewId) {
        TextView view = (TextView) chat.messageAdapter.getView(index, null, chat.messageListView).findViewById(viewId);
        return view != null && view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** Types the text and taps send, without waiting. */
    private static void type(UserChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText(text);
        chat.findViewById(R.id.chat_send_button).performClick();
    }

    @Test
    public void rowsShowWhoseTheyAreAndAFailedSendIsSentAgainByATap() throws Exception {
        AccountState.Account alice = server.state.account.addAccount("13800000001", "secret", "Alice");
        AccountState.Account bob = onOwnPhone(server, "13800000002", "Bob");
        logIn(server, "13800000001", "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        final UserChatActivity chat = openChat(new ImUserInfo(bob.id, null, "Bob"));
        try (Socket bobsPhone = new Socket(im.host(), im.port())) {
            bobsPhone.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(bobsPhone.getOutputStream());
            DataInputStream in = new DataInputStream(bobsPhone.getInputStream());
            signInAs(out, in, bob);
            write(out, chatPacket(71, bob, alice, "hi Alice"));
            assertEquals(200, read(in).getIntValue("status"));
            assertEquals("confirm", read(in).getString("module"));
            idleUntil(() -> "hi Alice".equals(lastMessage(chat)));

            // The network drops as she answers: her message waits, until the heartbeat reports the
            // server silent (as it does after 90 s without a word) and the app gives the send up.
            im.unreachable = true;
            type(chat, "are you there?");
            idleUntil(() -> "are you there?".equals(lastMessage(chat)));
            final int mine = chat.messages.size() - 1;
            assertEquals("发送中", shown(chat, mine, R.id.status_txt));
            ImDispatcher.getInstance().onIdle(SocketClient.getInstance(), IdleState.READER_IDLE);
            idleUntil(() -> "发送失败，点击重发".equals(shown(chat, mine, R.id.status_txt)));
            // Each row shows whose it is: Bob's on his side, hers with her name and the failed send.
            assertEquals(Arrays.asList("Bob", "hi Alice", ""),
                    Arrays.asList(shown(chat, mine - 1, R.id.name_txt), shown(chat, mine - 1, R.id.content_txt), shown(chat, mine - 1, R.id.status_txt)));
            assertEquals(Arrays.asList("Alice", "are you there?", "发送失败，点击重发"),
                    Arrays.asList(shown(chat, mine, R.id.name_txt), shown(chat, mine, R.id.content_txt), shown(chat, mine, R.id.status_txt)));

            // The network is back and the app signs in again; a tap on the failed row sends it.
            im.unreachable = false;
            idleUntil(() -> ImManager.getInstance().isConnected());
            View row = chat.messageAdapter.getView(mine, null, chat.messageListView);
            chat.messageListView.performItemClick(row, mine + chat.messageListView.getHeaderViewsCount(), mine);
            assertEquals("are you there?", read(in).getJSONObject("body").getString("message"));
            idleUntil(() -> "".equals(shown(chat, mine, R.id.status_txt)));
            assertEquals(Integer.valueOf(1), chat.messages.get(mine).msgAddress);
        }
    }

    @Test
    public void aMessageConfirmedBeforeItsSendIsListedShowsSent() throws Exception {
        logIn(server, "13800000001", "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        UserChatActivity chat = openChatWithBob();
        // The chat server's confirmation reaches the chat before the send task's result does.
        UserChatSendTask task = new UserChatSendTask(chat, "quick");
        MessageEntity sent = (MessageEntity) task.doInBackground(new Object[0]);
        idleUntil(() -> Integer.valueOf(1).equals(DatabaseUtils.instance.findById(MessageEntity.class, sent.id).msgAddress));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        task.onPostExecute(sent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("quick", ""), Arrays.asList(lastShown(chat), shown(chat, chat.messages.size() - 1, R.id.status_txt)));
    }

    @Test
    public void threeQuickMessagesArriveInTheOrderSent() throws Exception {
        AccountState.Account bob = onOwnPhone(server, "13800000002", "Bob");
        logIn(server, "13800000001", "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        final UserChatActivity chat = openChat(new ImUserInfo(bob.id, null, "Bob"));
        try (Socket bobsPhone = new Socket(im.host(), im.port())) {
            bobsPhone.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(bobsPhone.getOutputStream());
            DataInputStream in = new DataInputStream(bobsPhone.getInputStream());
            signInAs(out, in, bob);
            type(chat, "one");
            type(chat, "two");
            type(chat, "three");
            idleUntil(() -> chat.messages.size() == 3);
            assertEquals("one", read(in).getJSONObject("body").getString("message"));
            assertEquals("two", read(in).getJSONObject("body").getString("message"));
            assertEquals("three", read(in).getJSONObject("body").getString("message"));
        }
        assertEquals("one two three", chat.messages.get(0).message + " " + chat.messages.get(1).message + " " + lastShown(chat));
    }

    @Test
    public void twoUsersChatBothWaysAndWhatCameWhileAwayIsGivenAtSignIn() throws Exception {
        AccountState.Account alice = server.state.account.addAccount("13800000001", "secret", "Alice");
        AccountState.Account bob = onOwnPhone(server, "13800000002", "Bob");
        final UserChatActivity chat;
        try (Socket bobsPhone = new Socket(im.host(), im.port())) {
            bobsPhone.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(bobsPhone.getOutputStream());
            DataInputStream in = new DataInputStream(bobsPhone.getInputStream());
            signInAs(out, in, bob);
            // Alice is away: the stand-in keeps Bob's message for her.
            write(out, chatPacket(41, bob, alice, "hello Alice"));
            assertEquals(200, read(in).getIntValue("status"));
            assertEquals("hello Alice", im.pendingFor(alice.id).get(0).text());

            // Alice logs in on the app: the message is given to her at sign-in and shows in her chat with Bob.
            logIn(server, "13800000001", "Alice");
            chat = openChat(new ImUserInfo(bob.id, null, "Bob"));
            idleUntil(() -> "hello Alice".equals(lastMessage(chat)));
            assertEquals("hello Alice", lastShown(chat));
            assertTrue(im.pendingFor(alice.id).isEmpty());

            // Alice answers twice; Bob's phone gets both.
            send(chat, "hi Bob");
            send(chat, "how are you?");
            assertEquals("hi Bob", read(in).getJSONObject("body").getString("message"));
            assertEquals("how are you?", read(in).getJSONObject("body").getString("message"));
            assertEquals("how are you?", lastShown(chat));
            // Her screen shows both as sent.
            idleUntil(() -> Integer.valueOf(1).equals(chat.messages.get(chat.messages.size() - 1).msgAddress));
            assertEquals(Integer.valueOf(1), chat.messages.get(chat.messages.size() - 2).msgAddress);
            assertEquals(Integer.valueOf(1), chat.messages.get(chat.messages.size() - 1).msgAddress);
            assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_edit)).getText().toString());

            // 表情 opens the faces; the first (微笑) goes into her text as its code and is sent: Bob's
            // phone gets the code, and her row shows the face's picture over it.
            chat.findViewById(R.id.chat_face_button).performClick();
            ViewPager pages = (ViewPager) chat.findViewById(R.id.chat_face_pager);
            idleUntil(() -> pages.getChildCount() > 0);
            GridView faces = (GridView) pages.getChildAt(0).findViewById(R.id.gvFace);
            assertTrue(faces.getChildAt(0).getWidth() > 0);
            faces.performItemClick(faces.getChildAt(0), 0, 0);
            chat.findViewById(R.id.chat_send_button).performClick();
            assertEquals("[微笑]", read(in).getJSONObject("body").getString("message"));
            idleUntil(() -> "[微笑]".equals(lastShown(chat)));
            TextView row = (TextView) chat.messageAdapter.getView(chat.messageAdapter.getCount() - 1, null, chat.messageListView).findViewById(R.id.content_txt);
            assertEquals(1, ((Spanned) row.getText()).getSpans(0, row.length(), ImageSpan.class).length);

            // Bob answers while her chat is open: her app confirms it, and the stand-in tells Bob.
            write(out, chatPacket(42, bob, alice, "fine"));
            assertEquals(200, read(in).getIntValue("status"));
            JSONObject confirm = read(in);
            assertEquals("confirm", confirm.getString("module"));
            assertEquals("42", confirm.getJSONObject("body").getString("msgId"));
        }
        idleUntil(() -> "fine".equals(lastMessage(chat)));
        assertEquals("fine", lastShown(chat));
    }

    @Test
    public void aGuestWhoLogsInLaterIsSignedInToChatByTheMinuteCheck() throws Exception {
        AccountState.Account alice = server.state.account.addAccount("13800000001", "secret", "Alice");
        AccountState.Account bob = onOwnPhone(server, "13800000002", "Bob");
        // Alice starts the app from the launcher as a guest: its chat connection starts with no one to sign in.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idleUntil(() -> ImManager.getInstance().isRunning() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(AppService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // She logs in on the login screen; the service's next minute check signs her in to chat.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        idleUntil(() -> UserManager.getInstance().isLogin());
        assertFalse(im.isOnline(alice.id));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> im.isOnline(alice.id));
        assertTrue(im.isOnline(alice.id));

        // She and Bob chat both ways.
        final UserChatActivity chat = openChat(new ImUserInfo(bob.id, null, "Bob"));
        try (Socket bobsPhone = new Socket(im.host(), im.port())) {
            bobsPhone.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(bobsPhone.getOutputStream());
            DataInputStream in = new DataInputStream(bobsPhone.getInputStream());
            signInAs(out, in, bob);
            send(chat, "hi Bob");
            assertEquals("hi Bob", read(in).getJSONObject("body").getString("message"));
            write(out, chatPacket(43, bob, alice, "hi Alice"));
            assertEquals(200, read(in).getIntValue("status"));
        }
        idleUntil(() -> "hi Alice".equals(lastMessage(chat)));
        assertEquals("hi Alice", lastShown(chat));
        // (the message store outlives the test's application: the next test's Alice and Bob start afresh)
        MessageGroup.deleteAll(String.valueOf(bob.id));
    }

    @Test
    public void deletingAMessageFromItsMenuRemovesItFromTheChatAndTheStore() throws Exception {
        AccountState.Account alice = logIn(server, "13800000001", "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        final UserChatActivity chat = openChatWithBob();
        send(chat, "to be deleted");
        send(chat, "kept");

        int index = chat.messages.size() - 2;
        assertEquals("to be deleted", chat.messages.get(index).message);
        chat.messageListView.getOnItemLongClickListener().onItemLongClick(chat.messageListView, null, index, index);
        android.widget.ListView menu = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("kept", lastMessage(chat));
        for (MessageEntity m : chat.messages) {
            assertFalse("to be deleted".equals(m.message));
        }
        for (MessageEntity m : MessageGroup.getGroupDatas(1, "2")) {
            assertFalse("to be deleted".equals(m.message));
        }
    }

    @Test
    public void aLongMessageOfMineAndTheSendWordShowWhole() throws Exception {
        logIn(server, "13800000001", "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        UserChatActivity chat = openChatWithBob();
        String text = new String(new char[300]).replace('\0', '长'); // wider than the row under the tests' text measure
        send(chat, text);
        // Her row shows it whole: the bubble starts right of the row's left padding, which clips what lies in it.
        TextView shown = (TextView) chat.messageListView.getChildAt(chat.messageListView.getChildCount() - 1).findViewById(R.id.content_txt);
        assertEquals(text, shown.getText().toString());
        View bubble = (View) shown.getParent();
        assertTrue(bubble.getLeft() >= ((View) bubble.getParent()).getPaddingLeft());
        // 发送 has its line's height inside the button.
        TextView sendButton = (TextView) chat.findViewById(R.id.chat_send_button);
        assertTrue(sendButton.getHeight() - sendButton.getPaddingTop() - sendButton.getPaddingBottom() >= sendButton.getLineHeight());
    }

    @Test
    public void theTitleMenuReportsThePartner() throws Exception {
        logIn(server, "13800000001", "Alice");
        UserChatActivity chat = openChatWithBob();
        // 更多 opens the menu: 举报, 清空聊天记录, and 取消 under them.
        assertTrue(chat.rightButton.getWidth() > 0);
        chat.rightButton.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ListView menu = (android.widget.ListView) dialog.findViewById(R.id.lvSongs);
        TextView first = (TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.option_text);
        assertEquals("举报", first.getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.iflytek.ichang.activity.ReportListActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("rid"));
    }

    @Test
    public void messagesWhileInTheBackgroundAreNotifiedWithTheUnreadCountAndReadWhenTheChatOpens() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        AccountState.Account bob = onOwnPhone(server, "13800000002", "Bob");
        AccountState.Account alice = logIn(server, "13800000001", "Alice");
        idleUntil(() -> ImManager.getInstance().isConnected());
        final int before = MessageCounter.getChatUnreadCount();

        try (Socket bobsPhone = new Socket(im.host(), im.port())) {
            bobsPhone.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(bobsPhone.getOutputStream());
            DataInputStream in = new DataInputStream(bobsPhone.getInputStream());
            signInAs(out, in, bob);
            write(out, chatPacket(61, bob, alice, "are you there?"));
            write(out, chatPacket(62, bob, alice, "call me"));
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

        final UserChatActivity chat = openChat(new ImUserInfo(bob.id, null, "Bob"));
        idleUntil(() -> "call me".equals(lastMessage(chat)));
        assertEquals("call me", lastMessage(chat));
        assertEquals(0, MessageCounter.getChatUnreadCount());
    }

    @Test
    public void withoutIMSignInTheChatSaysSoAndOverlongOrEmptyTextIsNotSent() throws Exception {
        // The chat server cannot be reached.
        im.stop();
        AccountState.Account alice = logIn(server, "13800000001", "Alice");
        final UserChatActivity chat = openChatWithBob();
        shadowOf(Looper.getMainLooper()).idle();

        // The app is not signed in to chat: the chat shows the code's message about it.
        assertFalse(im.isOnline(alice.id));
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
        AccountState.Account alice = server.state.account.addAccount("13800000001", "secret", "Alice");
        im.push(alice.id, "{\"pushType\":\"levelUp\",\"message\":{\"level\":3,\"levelName\":\"Singer\",\"desc\":\"you reached level 3\"}}");
        Robolectric.buildActivity(SystemMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemMsgActivity.class)).setup();
        logIn(server, "13800000001", "Alice");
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
