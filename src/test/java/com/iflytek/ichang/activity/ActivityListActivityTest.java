package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.controller.LeagueActManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The activities list, loaded from the server, and an activity's detail page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListActivityTest extends AccountTestBase {

    private ActivityListActivity open() {
        // As ActivityListActivity.start opens it.
        ActivityListActivity screen = Robolectric.buildActivity(ActivityListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityListActivity.class)).setup().get();
        // The first load is posted 300 ms after the screen is set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return screen;
    }

    @Test
    public void listShowsTheServersActivitiesAndOpensOnesDetail() throws Exception {
        server.state.find.addActivity("Summer Stage", "normal", "安徽", 1000L, 2000L);
        JSONObject duet = server.state.find.addActivity("Duet Cup", "league", null, 3000L, 4000L);

        final ActivityListActivity screen = open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.activityList.size() == 2;
            }
        });
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.id_7f070418)).getRefreshableView();
        int position = list.getHeaderViewsCount() + 1;
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("Duet Cup", ((TextView) row.findViewById(R.id.activity_name)).getText().toString());

        list.performItemClick(row, position, position);
        Intent detail = waitForStarted();
        assertEquals(ActDetailActivity.class.getName(), detail.getComponent().getClassName());
        ActivityInfo act = (ActivityInfo) detail.getExtras().getSerializable("act");
        assertEquals(duet.getString("uuid"), act.uuid);

        ActDetailActivity page = Robolectric.buildActivity(ActDetailActivity.class, detail).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/act/" + duet.getString("uuid")));
        assertTrue(page.actManager instanceof LeagueActManager);
    }

    @Test
    public void noActivitiesShowsTheEmptyMessage() throws Exception {
        final ActivityListActivity screen = open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.emptyLayout.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(screen.getString(2131231064), screen.emptyText.getText().toString());
        assertTrue(screen.activityList.isEmpty());
    }
}
