package com.iflytek.ichang.activity.studio;

import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.shown;
import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.CachePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import appserver.AppServer;

/**
 * Browsing singers: the singer list reads the singer catalogue the app downloads from the server,
 * and a singer opens the songs they sing.
 */
@RunWith(RobolectricTestRunner.class)
public class SingersListActivityTest {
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

    @Test
    public void maleSingersComeFromTheDownloadedCatalogueAndOpenTheirSongs() throws Exception {
        server.state.songs.addSong("Moonlight", "Ann Lee", 3, "la la");
        server.state.songs.addSong("River", "Bo Chen", 3, "flow");
        server.state.songs.addSong("Sea", "Bo Chen", 3, "wave");
        server.state.songs.addSinger("Bo Chen", "male");
        server.state.songs.addSinger("Ann Lee", "female");
        server.state.home.artistDbVersion = 1;
        server.state.home.artistDbUrl = server.baseUrl() + "/files/singers.db";

        SingerSelectActivity select = Robolectric.buildActivity(SingerSelectActivity.class).setup().get();
        select.findViewById(com.iflytek.ihou.chang.app.R.id.male_singer).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(SingersListActivity.class.getName(), next.getComponent().getClassName());
        SingersListActivity singers = Robolectric.buildActivity(SingersListActivity.class, next).setup().get();
        final View root = singers.getWindow().getDecorView();
        // No catalogue yet: the list fails and the newer catalogue is fetched meanwhile.
        final File db = new File(CachePaths.databaseDir, "singers.db");
        waitFor(() -> db.exists() && shown(root).contains("加载失败，点击重试"));
        // The list's footer retries.
        ((View) SongDownloadTest.withText(root, "加载失败，点击重试").getParent().getParent()).performClick();
        waitFor(() -> shown(root).contains("Bo Chen"));
        List<String> shown = shown(root);
        assertTrue(shown.toString(), shown.contains("2首") && !shown.contains("Ann Lee"));

        ((View) SongDownloadTest.withText(root, "Bo Chen").getParent()).performClick();
        next = shadowOf(singers).getNextStartedActivity();
        assertEquals(SingerSongListActivity.class.getName(), next.getComponent().getClassName());
        final View songs = Robolectric.buildActivity(SingerSongListActivity.class, next).setup().get()
                .getWindow().getDecorView();
        waitFor(() -> shown(songs).contains("Sea"));
        assertTrue(shown(songs).toString(), shown(songs).contains("River") && !shown(songs).contains("Moonlight"));
    }
}
