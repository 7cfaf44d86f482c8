package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.UserFlowerVieInfo;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AccountState;

/** The vie lists: singers by the plays of all their works, users by the flowers they sent; my own place on top. */
@RunWith(RobolectricTestRunner.class)
public class CommonVieActivityTest extends AccountTestBase {

    private static JSONObject work(AccountState.Account singer, long plays) {
        JSONObject work = CoversListActivityTest.work(singer.nickname + "'s song", false, 60, 1);
        work.put("uid", singer.id);
        work.put("playCount", plays);
        return work;
    }

    /** Opens the list of the type as the home page's entries do, once it shows the given number of places. */
    private static CommonVieActivity open(int type, final int places) throws Exception {
        CommonVieActivity.start(Robolectric.buildActivity(ActivityListActivity.class).setup().get(), type);
        final CommonVieActivity screen = Robolectric.buildActivity(CommonVieActivity.class, waitForStarted()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.rankList.size() == places;
            }
        });
        return screen;
    }

    /** Logs the user in and gives the works flowers on its page: one, and one more per plus. */
    private void giveFlowers(int uid, String nickname, int pluses) throws Exception {
        PlayTestSupport.logIn(server, uid, nickname);
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w1");
        final WorksDetailsActivity works = Robolectric.buildActivity(WorksDetailsActivity.class, PlayTestSupport.startedBy(caller)).setup().get();
        waitFor(() -> works.works != null);
        works.findViewById(R.id.acWorksDetailLayout_gift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < pluses; i++) {
            dialog.findViewById(R.id.plus).performClick();
        }
        dialog.findViewById(R.id.send).performClick();
        // The dialog sends after half a second, and refuses a send within two seconds of the last answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !works.sendingFlowers);
        Thread.sleep(2000);
        // The page played the works: stop it.
        MusicPlayer.getInstance().release();
    }

    @Test
    public void usersRankByTheFlowersTheySent() throws Exception {
        PlayTestSupport.onWifi();
        PlayTestSupport.addSong(server, "w1", "稻香", 5, "阿林");
        giveFlowers(11, "Bob", 0);
        giveFlowers(12, "Alice", 2);

        // As the home page's flower entry opens it, Alice looking.
        CommonVieActivity screen = open(0, 2);
        List<String> names = new ArrayList<String>();
        for (UserFlowerVieInfo place : screen.rankList) {
            names.add(place.nickname + " " + place.flowerSent);
        }
        assertEquals("[Alice 3, Bob 1]", names.toString());
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("赠送鲜花:3朵", ((TextView) first.findViewById(R.id.tv_flower_count)).getText().toString());
        ViewGroup mine = (ViewGroup) screen.findViewById(R.id.my_rank_container);
        assertEquals("Alice", ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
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

        CommonVieActivity screen = open(1, 3);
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
