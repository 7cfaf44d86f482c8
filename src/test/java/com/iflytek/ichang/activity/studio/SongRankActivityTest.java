package com.iflytek.ichang.activity.studio;

import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.shown;
import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import appserver.AppServer;

/** Browsing by rank: a song's rank page lists the works sung to it, most popular first. */
@RunWith(RobolectricTestRunner.class)
public class SongRankActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void addWorks(String uuid, String sid, String nickname, long pop) {
        JSONObject works = new JSONObject(true);
        works.put("uuid", uuid);
        works.put("sid", sid);
        works.put("nickname", nickname);
        works.put("opusType", "solo");
        works.put("pop", pop);
        works.put("playCount", pop * 2);
        server.state.play.works.put(uuid, works);
    }

    @Test
    public void songRowOpensItsRankOfWorksByPopularity() throws Exception {
        server.state.songs.addSong("Moonlight", "Ann Lee", 3, "la la");
        server.state.songs.addSong("River", "Bo Chen", 3, "flow");
        addWorks("w1", "song1", "Amy", 5);
        addWorks("w2", "song1", "Ben", 40);
        addWorks("w3", "song2", "Cat", 90);
        SelectSongActivity chooser = Robolectric.buildActivity(SelectSongActivity.class).setup().get();
        final ListView list = (ListView) chooser.findViewById(com.iflytek.ihou.chang.app.R.id.listView);
        waitFor(() -> shown(list).contains("Moonlight"));
        View row = SongDownloadTest.withText(list, "Moonlight");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SongRankActivity.class.getName(), next.getComponent().getClassName());
        SongRankActivity rank = Robolectric.buildActivity(SongRankActivity.class, next).setup().get();
        final View pager = rank.findViewById(com.iflytek.ihou.chang.app.R.id.pager);
        waitFor(() -> shown(pager).contains("Amy"));
        List<String> shown = shown(rank.getCurrentFragment().getView());
        assertTrue(shown.toString(), shown.indexOf("Ben") < shown.indexOf("Amy") && !shown.contains("Cat"));
        assertTrue(shown.toString(), shown.contains("80人听过"));

        // Nothing has played: the title's 播放 opens the no-music page.
        View play = rank.getWindow().getDecorView().findViewById(com.iflytek.ihou.chang.app.R.id.ivRight);
        assertTrue(play.getWidth() > 0);
        play.performClick();
        assertEquals(com.iflytek.ichang.activity.NoMusicActivity.class.getName(),
                shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
    }
}
