package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.utils.EncryptUtils;
import com.iflytek.ichang.views.Switch;
import com.iflytek.ihou.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import appserver.AccountState;
import appserver.KtvState;

/** The owner's room settings (KTVRoomEditActivity): access and password, members, the room's songs. */
@RunWith(RobolectricTestRunner.class)
public class KTVRoomOwnerEditTest extends AccountTestBase {

    private KtvState.Room room;

    /** Logs in the owner of a public room and opens its settings as the room screen does. */
    private KTVRoomEditActivity openSettings() throws Exception {
        AccountState.Account me = loginAs("13800000041", "secret1", "房主");
        room = server.state.ktv.addRoom("我的小屋", "慢歌", me.id, "public_role", null, "t1");
        KRoom kroom = new KRoom();
        kroom.kRoomId = room.id;
        kroom.master = me.id;
        Activity caller = PlayTestSupport.caller();
        KTVRoomEditActivity.launch(caller, kroom);
        KTVRoomEditActivity edit = Robolectric.buildActivity(KTVRoomEditActivity.class, PlayTestSupport.startedBy(caller)).setup().get();
        waitForCalls("kRoomDetail", 1);
        return edit;
    }

    @Test
    public void theOwnerMakesTheRoomPrivateWithAPassword() throws Exception {
        KTVRoomEditActivity edit = openSettings();
        edit.findViewById(R.id.kroom_edit_role).performClick();
        KTVRoomRoleEditActivity role = Robolectric.buildActivity(KTVRoomRoleEditActivity.class, waitForStarted()).setup().get();
        ((Switch) role.findViewById(R.id.switch_visible)).setChecked(false);
        assertEquals(View.VISIBLE, role.findViewById(R.id.container_password).getVisibility());

        EditText password = (EditText) role.findViewById(R.id.edit_password);
        password.setText("1234");
        role.rightButton.performClick();
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());

        password.setText("654321");
        role.rightButton.performClick();
        waitFor(role::isFinishing);
        assertEquals("private_role", room.role);
        assertEquals(EncryptUtils.encrypt("654321"), room.password);
        assertEquals(Activity.RESULT_OK, shadowOf(role).getResultCode());
    }

    @Test
    public void theOwnerRemovesAMember() throws Exception {
        KTVRoomEditActivity edit = openSettings();
        AccountState.Account guest = server.state.account.addAccount("13800000042", "secret2", "小红");
        AccountState.Account stays = server.state.account.addAccount("13800000043", "secret3", "小刚");
        room.members.put(guest.id, "free");
        room.members.put(stays.id, "limit");

        edit.findViewById(R.id.kroom_edit_members).performClick();
        KTVRoomMemberEditActivity members = Robolectric.buildActivity(KTVRoomMemberEditActivity.class, waitForStarted()).setup().get();
        final ListView list = (ListView) members.memberFragment.getView().findViewById(R.id.member_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("房主", "小红", "小刚"), PlayTestSupport.rowTexts(list, R.id.member_name));
        // The bar says what it does before a member is chosen, then counts the chosen.
        TextView delete = (TextView) members.findViewById(R.id.selected_members_count);
        assertEquals(members.getString(2131231026), delete.getText().toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(String.format(members.getString(2131231027), 1), delete.getText().toString());

        delete.performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(room.members.containsKey(guest.id));
        assertTrue(room.members.containsKey(stays.id));
    }

    @Test
    public void theOwnerDropsASongFromTheRoomsList() throws Exception {
        KTVRoomEditActivity edit = openSettings();
        String first = server.state.songs.addSong("月亮代表我的心", "邓丽君", 3, "你问我爱你有多深").getString("uuid");
        String second = server.state.songs.addSong("甜蜜蜜", "邓丽君", 3, "甜蜜蜜你笑得甜蜜蜜").getString("uuid");
        room.songs.addAll(Arrays.asList(first, second));

        edit.findViewById(R.id.kroom_edit_songs).performClick();
        waitForCalls("kRoomSongList", 1);
        KTVRoomSongEditActivity songs = Robolectric.buildActivity(KTVRoomSongEditActivity.class, waitForStarted()).setup().get();
        ListView list = (ListView) songs.findViewById(R.id.song_listview);
        assertEquals(Arrays.asList("月亮代表我的心", "甜蜜蜜"), PlayTestSupport.rowTexts(list, R.id.kroom_song_name));
        assertEquals(Arrays.asList("邓丽君", "邓丽君"), PlayTestSupport.rowTexts(list, R.id.kroom_song_artist));

        list.getAdapter().getView(0, null, list).findViewById(R.id.kroom_song_delete).performClick();
        assertEquals(String.format(songs.getString(2131231032), 1),
                ((TextView) songs.findViewById(R.id.selected_songs_count)).getText().toString());
        songs.rightButton.performClick();
        waitFor(songs::isFinishing);
        assertEquals(Arrays.asList(second), room.songs);
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
    }

    @Test
    public void theMemberSearchClearButtonShowsOnlyWhileThereIsTextToClear() throws Exception {
        KTVRoomEditActivity edit = openSettings();
        edit.findViewById(R.id.kroom_edit_members).performClick();
        KTVRoomMemberEditActivity members = Robolectric.buildActivity(KTVRoomMemberEditActivity.class, waitForStarted()).setup().get();
        View page = members.memberFragment.getView();
        EditText input = (EditText) page.findViewById(R.id.search_input);
        View clear = page.findViewById(R.id.search_clear);

        input.setText("小红");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
