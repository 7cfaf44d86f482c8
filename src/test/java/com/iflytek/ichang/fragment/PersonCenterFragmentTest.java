package com.iflytek.ichang.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.user.FollowsListActivity;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import appserver.AppServer;

/** The home screen's "mine" tab: the logged-in user's profile and counts from the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {
    private AppServer server;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        PreferenceUtils.getInstance().putBoolean("splash_guide_shown", true);
        UserAddress address = new UserAddress();
        address.city = "合肥";
        address.setRealAddress(address);
        PreferenceUtils.getInstance().saveObject(address);
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        server.stop();
    }

    private TextView text(int id) {
        return (TextView) home.get().findViewById(id);
    }

    @Test
    public void showsTheLoggedInUsersProfileAndCounts() throws Exception {
        server.state.person.addUser(1001, "Nightingale").put("gold", 75);
        server.state.person.users.get(1001).put("flower", 4);
        server.state.person.addUser(2002, "Fan");
        server.state.person.followsOf(2002).add(1001);
        for (int i = 0; i < 3; i++) {
            server.state.person.itemsOf("works", 1001).add(new JSONObject());
        }
        server.state.person.itemsOf("photos", 1001).add(new JSONObject());
        // Logged in with the name only (a session the server knows); the tab asks the server for the rest.
        server.state.account.accounts.get(1001).token = "t1001";
        com.iflytek.ichang.activity.user.PersonCenterActivityTest.logIn(1001, "Nightingale");

        home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) home.get().findViewById(2131165977)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && !"金币 75".equals(text(R.id.money_left).getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.panel_user).getVisibility());
        assertEquals("Nightingale", text(R.id.nick_name).getText().toString());
        assertEquals("金币 75", text(R.id.money_left).getText().toString());
        assertEquals("鲜花 4", text(R.id.flower_count).getText().toString());
        // Each count on its own row: 我的作品 its works, 我的相册 its photos.
        assertEquals("3", text(R.id.mv_count).getText().toString());
        assertEquals(R.id.works_panel, ((View) text(R.id.mv_count).getParent()).getId());
        assertEquals("1", text(R.id.works_count).getText().toString());
        assertEquals(R.id.photo_panel, ((View) text(R.id.works_count).getParent()).getId());
        assertEquals("0", text(R.id.follow_count).getText().toString());
        assertEquals("1", text(R.id.fan_count).getText().toString());
    }

    @Test
    public void myFansListEndsItsLoadingUnderItsOneRow() throws Exception {
        server.state.person.addUser(1001, "Nightingale");
        server.state.person.addUser(2002, "Fan");
        server.state.person.followsOf(2002).add(1001);
        server.state.account.accounts.get(1001).token = "t1001";
        com.iflytek.ichang.activity.user.PersonCenterActivityTest.logIn(1001, "Nightingale");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) home.get().findViewById(2131165977)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        home.get().findViewById(R.id.fans_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FollowsListActivity fans = Robolectric.buildActivity(FollowsListActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // One fan's row, and the footer under it says nothing more.
        ListView list = ((PullToRefreshListView) fans.findViewById(2131165438)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View footer = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, footer.getVisibility());
        // The first page, then the second, which holds nothing.
        assertEquals(2, Collections.frequency(server.calls, "listFans"));
    }
}
