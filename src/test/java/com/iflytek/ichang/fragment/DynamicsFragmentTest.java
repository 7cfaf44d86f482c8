package com.iflytek.ichang.fragment;

import static com.iflytek.ichang.fragment.DynamicFragmentTest.idleUntil;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.FeedState;

/** The recent dynamics list: each dynamic in the row of its type. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsFragmentTest {
    private AppServer server;
    private FeedState feed;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        feed = server.state.feed;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Each row's "what happened" line and its text. */
    static List<String> rows(ListView list) {
        return DynamicFragmentTest.rowTexts(list, R.id.recent_status, R.id.recent_content);
    }

    @Test
    public void eachDynamicGetsTheRowOfItsType() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "friend", "t8");
        feed.follow(7, 8);
        JSONObject song = new JSONObject();
        song.put("uuid", "w1");
        song.put("name", "Moon River");
        feed.addDynamic(8, "upload_song", "sang it", song);
        feed.addDynamic(8, "sys_relation", "now following", null);
        feed.addDynamic(8, "my", "plain text", null);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainHomeTabFragment home = new MainHomeTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, MainHomeTabFragment.class.getName()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        DynamicsFragment dynamics = new DynamicsFragment();
        // Nothing in the app places this page now: it goes into a box of the home tab page.
        android.widget.FrameLayout box = new android.widget.FrameLayout(activity);
        box.setId(View.generateViewId());
        ((android.view.ViewGroup) ((android.view.ViewGroup) home.getView()).getChildAt(0)).addView(box);
        home.getChildFragmentManager().beginTransaction().add(box.getId(), dynamics).commit();
        home.getChildFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        final ListView list = dynamics.listView;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).size() == 3;
            }
        });
        List<String> rows = rows(list);
        assertEquals("系统通知: plain text", rows.get(0));
        assertEquals("关注了你: now following", rows.get(1));
        assertEquals("演唱了歌曲: sang it", rows.get(2));
        View songRow = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("Moon River", ((TextView) songRow.findViewById(R.id.recent_works_name)).getText().toString());
    }
}
