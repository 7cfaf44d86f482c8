package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.user.UserChatActivityTest;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountState;
import appserver.KtvState;
import appserver.PersonState;
import imserver.ImServer;

/** A member invites a friend into the room: the invitation goes to the friend as a chat message through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KTVRoomInviteTest extends AccountTestBase {
    private ImServer im;

    @After
    public void stopIm() throws Exception {
        ImManager.getInstance().disconnect();
        UserChatActivityTest.waitForChatClientStopped();
        im.stop();
    }

    @Test
    public void aMemberInvitesAFriendByChat() throws Exception {
        im = ImServer.start(0, server.state.account);
        ApiUrls.fallbackUrl = im.host();
        ApiUrls.socketPort = im.port();
        server.state.person.addUser(2, "Bob");
        KtvState.Room room = server.state.ktv.addRoom("周末歌会", "", 3, "public_role", null, "t1");
        AccountState.Account alice = loginAs("13800000001", "secret", "Alice");
        server.state.person.addUser(alice.id, "Alice");
        PersonState.setOf(server.state.person.follows, alice.id).add(2);
        room.members.put(alice.id, "free");
        UserChatActivityTest.idleUntil(() -> ImManager.getInstance().isConnected());

        // The room as KRoomAuthorityManager.enterRoom opens it for a member.
        KRoom kroom = new KRoom();
        kroom.kRoomId = room.id;
        kroom.master = 3;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KTVRoomDetailActivity.class);
        open.putExtra("kroom", kroom);
        open.putExtra("role", "free");
        KTVRoomDetailActivity detail = Robolectric.buildActivity(KTVRoomDetailActivity.class, open).setup().get();
        waitFor(() -> "周末歌会".equals(((android.widget.TextView) detail.findViewById(R.id.tv_ktv_title)).getText().toString()));
        detail.findViewById(R.id.tv_invite).performClick();
        KTVRoomDetailInviteActivity invite = Robolectric.buildActivity(KTVRoomDetailInviteActivity.class, waitForStarted()).setup().get();
        final ListView friends = (ListView) invite.findViewById(R.id.kroom_invite_list);
        waitFor(() -> friends.getAdapter().getCount() > 0);
        assertEquals("Bob", friends.getAdapter().getItem(0));

        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        assertEquals("已向Bob发送邀请", ShadowToast.getTextOfLatestToast());
        UserChatActivityTest.idleUntil(() -> im.messages.size() == 1);
        ImServer.Message sent = im.messages.get(0);
        assertEquals("2", sent.to);
        JSONObject invitation = JSON.parseObject(sent.text());
        assertEquals(room.id, invitation.getString("kRoomId"));
        assertTrue(invitation.getString("content").contains("周末歌会"));
    }
}
