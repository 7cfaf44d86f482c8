package com.iflytek.ichang.activity;

import static com.iflytek.ichang.fragment.DynamicFragmentTest.idleUntil;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.openFeed;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.rowTexts;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ichang.service.MusicPlayer;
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

/** Recommending a work in one's feed, from the works page's share sheet. */
@RunWith(RobolectricTestRunner.class)
public class RecommendWorkDynamicActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        PlayTestSupport.onWifi();
    }

    @After
    public void stopServer() {
        MusicPlayer.getInstance().release();
        server.stop();
    }

    @Test
    public void aRecommendedWorkJoinsTheFeedWithTheUsersWords() throws Exception {
        PlayTestSupport.addSong(server, "w4", "七里香", 5, "阿林");
        signIn(server.state.feed, 6, "老王");
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w4");
        final WorksDetailsActivity works = Robolectric.buildActivity(WorksDetailsActivity.class,
                PlayTestSupport.startedBy(caller)).setup().get();
        assertTrue(PlayTestSupport.waitFor(() -> works.works != null));

        works.findViewById(R.id.acWorksDetailLayout_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_confirm).performClick();
        Intent intent = shadowOf(works).getNextStartedActivity();
        assertEquals(RecommendWorkDynamicActivity.class.getName(), intent.getComponent().getClassName());
        final RecommendWorkDynamicActivity recommend = Robolectric.buildActivity(RecommendWorkDynamicActivity.class, intent).setup().get();
        ((EditText) recommend.findViewById(R.id.edit_message)).setText("百听不厌");
        recommend.rightButton.performClick();
        assertTrue(PlayTestSupport.waitFor(() -> recommend.isFinishing()));

        JSONObject shared = server.state.feed.dynamics.get(0);
        assertEquals("opus_forward 6 w4", shared.getString("dynamicType") + " " + shared.getString("uid") + " "
                + shared.getJSONObject("info").getString("uuid"));
        DynamicFragment fragment = openFeed();
        final ListView feedList = fragment.getView().findViewById(R.id.dynamic_pull_refresh_listview).findViewById(android.R.id.list);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(feedList).size() == 1;
            }
        });
        assertEquals("老王: 百听不厌", rowTexts(feedList).get(0));
    }
}
