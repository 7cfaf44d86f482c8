package com.iflytek.ichang.activity;

import static com.iflytek.ichang.fragment.DynamicFragmentTest.idleUntil;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.openFeed;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.rowTexts;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.FeedState;

/** Hiding a user's dynamics ("不看他的动态") and the list of hidden users. */
@RunWith(RobolectricTestRunner.class)
public class FilterDynamicListActivityTest {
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

    @Test
    public void aUserHiddenFromTheFeedIsListedAndCanBeTakenOff() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "friend", "t8");
        feed.follow(7, 8);
        feed.addDynamic(8, "my", "too many selfies", null);
        DynamicFragment fragment = openFeed();
        final ListView feedList = fragment.getView().findViewById(R.id.dynamic_pull_refresh_listview).findViewById(android.R.id.list);
        final BaseHintView hint = (BaseHintView) fragment.getView().findViewById(R.id.error_region);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(feedList).size() == 1;
            }
        });

        // The friend's menu: "不看他的动态"; the feed asks again and the server leaves the friend out.
        feedList.getAdapter().getView(feedList.getHeaderViewsCount(), null, feedList).findViewById(R.id.dynamic_more).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(feedList).isEmpty() && hint.getState() == HintState.NO_DYNAMICS;
            }
        });
        assertEquals(HintState.NO_DYNAMICS, hint.getState());

        final FilterDynamicListActivity filter = Robolectric.buildActivity(FilterDynamicListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) filter.findViewById(R.id.listView)).i();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return filter.adapter.getCount() == 1;
            }
        });
        View row = filter.adapter.getView(0, null, list);
        assertEquals("friend", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // Dated the day it was blocked.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) row.findViewById(R.id.tv_filter_time)).getText().toString());

        row.findViewById(R.id.tv_remove).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return filter.adapter.getCount() == 0;
            }
        });
        assertEquals(HintState.NO_FILTER_PERSONAL, filter.hintView.getState());
        assertTrue(server.state.person.blacklists.get(7).isEmpty());
    }
}
