package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ihou.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AccountState;
import appserver.KtvState;

/** The KTV room screen as the find tab opens it: hot rooms from the stand-in, the most members first. */
@RunWith(RobolectricTestRunner.class)
public class KTVRoomMainActivityTest extends AccountTestBase {

    @Test
    public void hotRoomsAreListedByMembers() throws Exception {
        AccountState.Account me = loginAs("13800000001", "secret1", "小明");
        AccountState.Account other = server.state.account.addAccount("13800000002", "secret2", "小红");
        server.state.ktv.addRoom("安静小屋", "慢歌", other.id, "public_role", null, "1");
        KtvState.Room busy = server.state.ktv.addRoom("热闹大厅", "快歌", other.id, "public_role", null, "1");
        busy.members.put(me.id, "free");

        android.app.Activity caller = PlayTestSupport.caller();
        KTVRoomMainActivity.start(caller);
        Intent intent = PlayTestSupport.startedBy(caller);
        KTVRoomMainActivity activity = Robolectric.buildActivity(KTVRoomMainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_page);
        final ListView list = ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.kroom_list)).getRefreshableView();
        waitForCalls("kRoomList", 1);
        waitFor(() -> list.getAdapter() != null && rooms(list).length() > 0);
        assertEquals("热闹大厅 2,安静小屋 1,", rooms(list));
    }

    @Test
    public void myRoomsAreTheOnesIOwnOrJoinedWithANewMessageBadge() throws Exception {
        AccountState.Account me = loginAs("13800000003", "secret1", "小明");
        AccountState.Account other = server.state.account.addAccount("13800000004", "secret2", "小红");
        server.state.ktv.addRoom("我的小屋", "", me.id, "public_role", null, "1");
        server.state.ktv.addRoom("别人的房", "", other.id, "public_role", null, "1");
        KtvState.Room joined = server.state.ktv.addRoom("加入的房", "", other.id, "public_role", null, "1");
        joined.members.put(me.id, "free");
        com.alibaba.fastjson.JSONObject message = new com.alibaba.fastjson.JSONObject();
        message.put("kRoomId", joined.id);
        message.put("uid", other.id);
        server.state.ktv.messages.add(message);

        android.app.Activity caller = PlayTestSupport.caller();
        KTVRoomMainActivity.start(caller);
        KTVRoomMainActivity activity = Robolectric.buildActivity(KTVRoomMainActivity.class, PlayTestSupport.startedBy(caller)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.fragments[1].getView().findViewById(R.id.kroom_list)).getRefreshableView();
        waitFor(() -> rooms(list).length() > 0);
        assertEquals("我的小屋 1,加入的房 2,", rooms(list));
        final android.widget.TextView badge = (android.widget.TextView) activity.findViewById(R.id.new_message_count_view);
        waitFor(() -> badge.getCompoundDrawables()[2] != null);
    }

    static String rooms(ListView list) {
        StringBuilder shown = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof KRoom) {
                shown.append(((KRoom) item).name).append(' ').append(((KRoom) item).userCount).append(',');
            }
        }
        return shown.toString();
    }
}
