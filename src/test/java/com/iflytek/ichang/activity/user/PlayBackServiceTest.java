package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.iflytek.ichang.activity.PlayTestSupport;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PlayBackService;
import com.iflytek.ichang.service.PlayMode;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import appserver.AppServer;

/** A works opened from my works list plays through the playback service, and the list is its playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackServiceTest {
    static final int ME = PersonCenterActivityTest.ME;
    /** Ten hours: the page's lyrics thread sleeps through Robolectric's clock, which then runs fast while it shows. */
    static final int SONG_MS = 36_000_000;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me");
        for (String uuid : new String[] {"w-1", "w-2"}) {
            server.state.person.itemsOf("works", ME).add(PlayTestSupport.addSong(server, uuid, "歌 " + uuid, ME, "Me"));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/" + uuid + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        }
        PersonCenterActivityTest.logIn(ME, "Me");
        PlayTestSupport.onWifi();
    }

    @After
    public void stopServer() {
        if (MusicPlayer.getInstance().getPlayMode() == PlayMode.SINGLE_CYCLE) {
            MusicPlayer.getInstance().togglePlayMode();
        }
        MusicPlayer.getInstance().release();
        server.stop();
    }

    @Test
    public void playsPausesSeeksAndGoesOnToTheNextWorksOfTheList() throws Exception {
        final MyWorksListActivity list = Robolectric.buildActivity(MyWorksListActivity.class).setup().get();
        PersonCenterActivityTest.waitFor(() -> list.works.size() == 2);
        list.adapter.getView(0, null, list.pullToRefreshList).performClick();
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<WorksDetailsActivity> page = Robolectric.buildActivity(WorksDetailsActivity.class, opened).setup();
        PersonCenterActivityTest.waitFor(() -> player() != null && player().isPlaying());
        assertEquals("w-1", MusicPlayer.getInstance().getCurrentWorks().uuid);

        // The music player starts the playback service, which takes the control broadcasts.
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PlayBackService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PlayBackService.class, service).create();
        // The page's play button pauses; the seek bar, let go at 3 s, moves the works there; play goes on.
        WorksDetailsActivity shown = page.get();
        android.view.View header = shown.findViewById(R.id.acWorksDetailLayout_listview);
        header.findViewById(R.id.repeat_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPause() && !player().isPlaying());
        assertEquals(R.drawable.ic_play_player_repeat, shadowOf(((ImageView) header.findViewById(R.id.repeat_btn)).getDrawable()).getCreatedFromResId());
        SeekBar seekBar = (SeekBar) header.findViewById(R.id.sbx_seekbar);
        seekBar.setProgress(3000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000, player().getCurrentPosition());
        header.findViewById(R.id.repeat_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());

        // The service's control broadcasts pause and restart it too.
        PlaybackBroadcaster.pausePlayback(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPause() && !player().isPlaying());
        PlaybackBroadcaster.restartPlayback(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());

        // The next button opens the page of the list's next works.
        header.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("w-2", shadowOf(shown).getNextStartedActivity().getExtras().getString("uuid"));

        // The page closes; the works plays on to its end, and the next one of the list follows.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS));
        PersonCenterActivityTest.waitFor(() -> MusicPlayer.getInstance().getCurrentWorks() != null
                && "w-2".equals(MusicPlayer.getInstance().getCurrentWorks().uuid));
        assertEquals("w-2", MusicPlayer.getInstance().getCurrentWorks().uuid);
        assertTrue(server.calls.contains("showMVDetail"));
        PersonCenterActivityTest.waitFor(() -> player().isPlaying());
        assertTrue(player().isPlaying());
    }

    @Test
    public void inSingleCycleTheWorksPlaysAgainAtItsEnd() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WorksDetailsActivity.start(caller, "w-1");
        ActivityController<WorksDetailsActivity> page = Robolectric.buildActivity(WorksDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        PersonCenterActivityTest.waitFor(() -> player() != null && player().isPlaying());
        IjkMediaPlayer first = player();

        // The mode button of the page's player switches to single cycle; the works plays to its end.
        page.get().findViewById(R.id.acWorksDetailLayout_listview).findViewById(R.id.play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayMode.SINGLE_CYCLE, MusicPlayer.getInstance().getPlayMode());
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS));
        PersonCenterActivityTest.waitFor(() -> player() != null && player() != first && player().isPlaying());
        assertTrue(player() != first && player().isPlaying());
        assertEquals("w-1", MusicPlayer.getLastPlayInfo().uuid);
    }

    @Test
    public void afterTheWorksEndedInListLoopPlayPlaysItAgain() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WorksDetailsActivity.start(caller, "w-1");
        ActivityController<WorksDetailsActivity> page = Robolectric.buildActivity(WorksDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        PersonCenterActivityTest.waitFor(() -> player() != null && player().isPlaying());
        IjkMediaPlayer first = player();

        // The page stays open while the works plays to its end in list loop: the page's player stops.
        assertEquals(PlayMode.MULTIPLE_CYCLE, MusicPlayer.getInstance().getPlayMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS));
        PersonCenterActivityTest.waitFor(() -> player() == null);
        android.view.View play = page.get().findViewById(R.id.acWorksDetailLayout_listview).findViewById(R.id.repeat_btn);
        assertEquals(R.drawable.ic_play_player_repeat, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());

        play.performClick();
        PersonCenterActivityTest.waitFor(() -> player() != null && player().isPlaying());
        assertTrue(player() != first && player().isPlaying());
        assertEquals("w-1", MusicPlayer.getInstance().getCurrentWorks().uuid);
    }

    private static IjkMediaPlayer player() {
        return MusicPlayer.getInstance().getMediaPlayer();
    }
}
