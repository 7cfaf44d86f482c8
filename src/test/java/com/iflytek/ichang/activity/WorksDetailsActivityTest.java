package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.AppServer;

/** The works page: opened as the app opens it, it loads the works and its comments and plays it. */
@RunWith(RobolectricTestRunner.class)
public class WorksDetailsActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        MusicPlayer.getInstance().release();
        server.stop();
    }

    @Test
    public void openedWorksShowsItsDetailsAndPlaysItsAudio() throws Exception {
        PlayTestSupport.addSong(server, "w1", "夜曲", 5, "阿林");
        String audioUrl = server.baseUrl() + "/media/w1.mp3";
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(180000, 0);
        final List<String> heard = new CopyOnWriteArrayList<String>();
        media.scheduleEventAtOffset(1000, (player, shadow) -> heard.add(shadow.getDataSource() + " " + shadow.getState()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), media);

        PlayTestSupport.onWifi();
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w1");
        Intent intent = PlayTestSupport.startedBy(caller);
        final WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class, intent).setup().get();

        final TextView title = (TextView) activity.findViewById(R.id.fgm_worksDetail_title);
        assertTrue(PlayTestSupport.waitFor(() -> "夜曲".equals(title.getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.acWorksDetailLayout_listview).getVisibility());
        String info = ((TextView) activity.header.getChildAt(1)).getText().toString();
        assertTrue(info, info.contains("阿林") && info.contains("41") && info.contains("7"));

        // A second into the song the shadow player tells what it plays and in what state.
        assertTrue(PlayTestSupport.waitFor(() -> !heard.isEmpty()));
        assertEquals(DataSource.toDataSource(audioUrl) + " " + ShadowMediaPlayer.State.STARTED, heard.get(0));
    }
}
