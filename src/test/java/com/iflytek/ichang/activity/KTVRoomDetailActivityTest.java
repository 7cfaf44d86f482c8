package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ihou.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountState;
import appserver.KtvState;

/** A hot room opened from the room list: a guest sees the room, joins it (my feed tells) and comments with the send button. */
@RunWith(RobolectricTestRunner.class)
public class KTVRoomDetailActivityTest extends AccountTestBase {

    @Test
    public void aGuestOpensAHotRoomAndJoinsIt() throws Exception {
        AccountState.Account me = loginAs("13800000021", "secret1", "小明");
        AccountState.Account other = server.state.account.addAccount("13800000022", "secret2", "小红");
        KtvState.Room room = server.state.ktv.addRoom("热闹大厅", "快歌", other.id, "public_role", null, "t1");

        Activity caller = PlayTestSupport.caller();
        KTVRoomMainActivity.start(caller);
        KTVRoomMainActivity main = Robolectric.buildActivity(KTVRoomMainActivity.class, PlayTestSupport.startedBy(caller)).setup().get();
        final ListView list = ((PullToRefreshListView) main.fragments[0].getView().findViewById(R.id.kroom_list)).getRefreshableView();
        waitFor(() -> KTVRoomMainActivityTest.rooms(list).length() > 0);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        waitForCalls("kRoomIsJoin", 1);

        Intent intent = waitForStarted();
        assertEquals("guest", intent.getStringExtra("role"));
        KTVRoomDetailActivity detail = Robolectric.buildActivity(KTVRoomDetailActivity.class, intent).setup().get();
        waitForCalls("kRoomDetail", 1);
        assertEquals("热闹大厅", ((TextView) detail.findViewById(R.id.tv_ktv_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_join).getVisibility());

        detail.findViewById(R.id.tv_join).performClick();
        waitForCalls("kRoomJoin", 1);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("free", room.members.get(me.id));
        waitForCalls("kRoomDetail", 2);
        assertEquals("成员 2", ((TextView) detail.findViewById(R.id.tv_ktv_member_count)).getText().toString());

        // A member comments in the room: the stand-in keeps it as the room's newest dynamic.
        detail.findViewById(R.id.tv_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_input)).setText("大家好");
        TextView send = (TextView) dialog.findViewById(R.id.comment_send);
        assertEquals("发送", send.getText().toString());
        assertTrue(send.getWidth() > 0 && send.getHeight() > 0);
        send.performClick();
        waitForCalls("kRoomComment", 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明:大家好", server.state.ktv.messages.get(0).getString("fromNickName") + ":"
                + server.state.ktv.messages.get(0).getString("content"));
        // It can be read in the room's dynamics, and the members tab shows the members' names.
        final ListView dynamics = ((PullToRefreshListView) detail.fragments[0].getView().findViewById(R.id.kroom_dynamic_list)).getRefreshableView();
        waitFor(() -> PlayTestSupport.rowTexts(dynamics, R.id.dynamic_content).contains("大家好"));
        assertEquals("小明", PlayTestSupport.rowTexts(dynamics, R.id.dynamic_from).get(0));
        detail.findViewById(R.id.tv_tab_ktv_member).performClick();
        final ListView members = ((PullToRefreshListView) detail.fragments[2].getView().findViewById(R.id.kroom_member_list)).getRefreshableView();
        waitFor(() -> PlayTestSupport.rowTexts(members, R.id.member_name).size() == 2);
        assertEquals(java.util.Arrays.asList("小红", "小明"), PlayTestSupport.rowTexts(members, R.id.member_name));
        // the tab marker moves under 成员 as the page scrolls in (drawn frames drive it), and the page stays in place
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = detail.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        int[] marker = new int[2];
        int[] tab = new int[2];
        int[] page = new int[2];
        detail.findViewById(R.id.fl_tabcursor).getLocationInWindow(marker);
        detail.findViewById(R.id.tv_tab_ktv_member).getLocationInWindow(tab);
        members.getLocationInWindow(page);
        assertEquals(tab[0], marker[0], 1);
        assertEquals(0, page[0]);

        // The join is told in my feed: its row names the room.
        com.iflytek.ichang.fragment.DynamicFragment feed = com.iflytek.ichang.fragment.DynamicFragmentTest.openFeed();
        final ListView rows = ((PullToRefreshListView) feed.getView().findViewById(R.id.dynamic_pull_refresh_listview)).getRefreshableView();
        waitFor(() -> PlayTestSupport.rowTexts(rows, R.id.tv_works_title).contains("热闹大厅"));
        assertEquals("加入了K歌房", PlayTestSupport.rowTexts(rows, R.id.dynamic_status).get(0));
    }

    @Test
    public void theOwnerChangesTheRoomType() throws Exception {
        AccountState.Account me = loginAs("13800000023", "secret1", "小明");
        server.state.ktv.addType("聚会", "t1");
        server.state.ktv.addType("情歌", "t2");
        KtvState.Room room = server.state.ktv.addRoom("我的小屋", "慢歌", me.id, "public_role", null, "t1");

        Activity caller = PlayTestSupport.caller();
        KTVRoomMainActivity.start(caller);
        KTVRoomMainActivity main = Robolectric.buildActivity(KTVRoomMainActivity.class, PlayTestSupport.startedBy(caller)).setup().get();
        final ListView list = ((PullToRefreshListView) main.fragments[1].getView().findViewById(R.id.kroom_list)).getRefreshableView();
        waitFor(() -> KTVRoomMainActivityTest.rooms(list).length() > 0);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent intent = waitForStarted();
        assertEquals("free", intent.getStringExtra("role"));

        KTVRoomDetailActivity detail = Robolectric.buildActivity(KTVRoomDetailActivity.class, intent).setup().get();
        waitForCalls("kRoomDetail", 1);
        detail.findViewById(R.id.img_ktv_poster).performClick();
        KTVRoomEditActivity edit = Robolectric.buildActivity(KTVRoomEditActivity.class, waitForStarted()).setup().get();
        edit.findViewById(R.id.kroom_edit_type).performClick();
        KTVRoomCreateSelectRoomTypeActivity select =
                Robolectric.buildActivity(KTVRoomCreateSelectRoomTypeActivity.class, waitForStarted()).setup().get();
        waitForCalls("kRoomTagList", 1);
        ListView types = select.listView;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            View type = types.getAdapter().getView(i, null, types);
            if (type.getTag() != null && "情歌".equals(((TextView) type.findViewById(R.id.room_type_name)).getText().toString())) {
                type.performClick();
            }
        }
        waitForCalls("kRoomUpdate", 1);
        assertEquals("[t2]", room.tags.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void aLimitedMemberMayNotSingInALockedRoom() throws Exception {
        AccountState.Account me = loginAs("13800000024", "secret1", "小明");
        KtvState.Room room = server.state.ktv.addRoom("上锁的房", "", me.id + 100, "protected_role", "x", "t1");
        room.members.put(me.id, "limit");
        com.iflytek.ichang.domain.KRoom kroom = new com.iflytek.ichang.domain.KRoom();
        kroom.kRoomId = room.id;
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), KTVRoomDetailActivity.class);
        open.putExtra("kroom", kroom);
        open.putExtra("role", "limit");
        KTVRoomDetailActivity detail = Robolectric.buildActivity(KTVRoomDetailActivity.class, open).setup().get();
        waitForCalls("kRoomDetail", 1);
        detail.findViewById(R.id.tv_sing).performClick();
        waitFor(() -> "房主已锁定唱歌".equals(ShadowToast.getTextOfLatestToast()));
    }
}
