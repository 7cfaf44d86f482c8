package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The 24-hour hot list: the last day's works ranked by popularity. */
@RunWith(RobolectricTestRunner.class)
public class HotVieListActivityTest extends AccountTestBase {

    @Test
    public void ranksTheLastDaysWorksByPopularity() throws Exception {
        server.state.home.works.add(CoversListActivityTest.work("quiet song", false, 600, 3));
        server.state.home.works.add(CoversListActivityTest.work("hit song", false, 3600, 70));
        server.state.home.works.add(CoversListActivityTest.work("last week's hit", false, 7 * 86400, 500));

        // As the recommend page's hot entry opens it.
        HotVieListActivity.start(Robolectric.buildActivity(ActivityListActivity.class).setup().get());
        final HotVieListActivity screen = Robolectric.buildActivity(HotVieListActivity.class, waitForStarted()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.works.size() == 2;
            }
        });
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The first three places show a medal instead of a number.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_hb).getVisibility());
        assertEquals("hit song", ((TextView) first.findViewById(R.id.title)).getText().toString());
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("quiet song", ((TextView) second.findViewById(R.id.title)).getText().toString());
    }
}
