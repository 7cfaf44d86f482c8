package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The covers screen: the editors' picks on one tab, the last day's works by popularity on the other, three to a row. */
@RunWith(RobolectricTestRunner.class)
public class CoversListActivityTest extends AccountTestBase {

    static JSONObject work(String name, boolean picked, long ageSeconds, long pop) {
        JSONObject work = new JSONObject();
        work.put("uuid", name);
        work.put("name", name);
        work.put("nickname", "singer of " + name);
        work.put("isRecommend", picked ? "1" : "0");
        work.put("createAt", System.currentTimeMillis() - ageSeconds * 1000);
        work.put("pop", pop);
        return work;
    }

    private static ListView list(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The titles shown, row by row. */
    private static List<String> titles(CoversListActivity screen) {
        ListView list = list(screen.findViewById(R.id.covers_container));
        List<String> titles = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int slot : new int[] {R.id.first_rank, R.id.second_rank, R.id.third_rank}) {
                if (row.findViewById(slot).getVisibility() == View.VISIBLE) {
                    titles.add(((TextView) row.findViewById(slot).findViewById(R.id.opus_name)).getText().toString());
                }
            }
        }
        return titles;
    }

    @Test
    public void picksTabThenNewestTab() throws Exception {
        server.state.home.works.add(work("old pick", true, 300, 5));
        server.state.home.works.add(work("new pick", true, 100, 1));
        server.state.home.works.add(work("today's hit", false, 10, 80));
        server.state.home.works.add(work("yesterday's", false, 2 * 86400, 99));

        // As the recommend page's "more" opens it, from the screen on top.
        CoversListActivity.start(Robolectric.buildActivity(ActivityListActivity.class).setup().get());
        final CoversListActivity screen = Robolectric.buildActivity(CoversListActivity.class, waitForStarted()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(screen.findViewById(R.id.covers_container)) != null && titles(screen).size() == 2;
            }
        });
        assertEquals("[new pick, old pick]", titles(screen).toString());

        screen.findViewById(R.id.covers_tab_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(screen).size() == 3;
            }
        });
        // The new covers: the last 24 hours' works, the most popular first.
        assertEquals("[today's hit, old pick, new pick]", titles(screen).toString());
    }
}
