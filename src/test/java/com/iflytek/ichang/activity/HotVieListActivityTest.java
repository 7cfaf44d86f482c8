package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.views.LoadState;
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

    @Test
    public void pullingTheListDownShowsANewHotWorkAndEndsTheRefresh() throws Exception {
        server.state.home.works.add(CoversListActivityTest.work("hit song", false, 3600, 70));
        HotVieListActivity.start(Robolectric.buildActivity(ActivityListActivity.class).setup().get());
        final HotVieListActivity screen = Robolectric.buildActivity(HotVieListActivity.class, waitForStarted()).setup().get();
        waitFor(() -> screen.works.size() == 1);
        final PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        assertEquals("hit song", firstShown(pull.getRefreshableView()));
        server.state.home.works.add(CoversListActivityTest.work("new hit", false, 60, 90));

        // The user drags the list down from its top and lets go.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 100 + i * 40, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, 500, 0));
        waitFor(() -> screen.works.size() == 2 && !pull.isRefreshing());
        assertEquals(LoadState.allLoaded, screen.stateView.getState());
        // The list shows the new work first, under its header.
        assertEquals("new hit", firstShown(pull.getRefreshableView()));
    }

    /** The title of the first work row the list lays out. */
    private static String firstShown(ListView list) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.title)).getText().toString();
    }
}
