package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.UserFlowerVieInfo;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AccountState;

/** The popularity list: singers by the plays of all their works, with my own place on top. */
@RunWith(RobolectricTestRunner.class)
public class CommonVieActivityTest extends AccountTestBase {

    private static JSONObject work(AccountState.Account singer, long plays) {
        JSONObject work = CoversListActivityTest.work(singer.nickname + "'s song", false, 60, 1);
        work.put("uid", singer.id);
        work.put("playCount", plays);
        return work;
    }

    @Test
    public void singersRankByTheirWorksPlaysAndMyPlaceShows() throws Exception {
        AccountState.Account me = loginAs("13800000041", "secret41", "me");
        AccountState.Account alice = server.state.account.addAccount("13800000042", "pw", "Alice");
        AccountState.Account bob = server.state.account.addAccount("13800000043", "pw", "Bob");
        server.state.home.works.add(work(alice, 50));
        server.state.home.works.add(work(bob, 5));
        server.state.home.works.add(work(me, 12));
        server.state.home.works.add(work(alice, 30));

        // As the home page's popularity entry opens it.
        CommonVieActivity.start(Robolectric.buildActivity(ActivityListActivity.class).setup().get(), 1);
        final CommonVieActivity screen = Robolectric.buildActivity(CommonVieActivity.class, waitForStarted()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.rankList.size() == 3;
            }
        });
        List<String> names = new ArrayList<String>();
        for (UserFlowerVieInfo place : screen.rankList) {
            names.add(place.nickname + " " + place.playCount);
        }
        assertEquals("[Alice 80, me 12, Bob 5]", names.toString());

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("试听数:80次", ((TextView) first.findViewById(R.id.tv_flower_count)).getText().toString());
        ViewGroup mine = (ViewGroup) screen.findViewById(R.id.my_rank_container);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals("me", ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("试听数:12次", ((TextView) mine.findViewById(R.id.tv_flower_count)).getText().toString());
    }
}
