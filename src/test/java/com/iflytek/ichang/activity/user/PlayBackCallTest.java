package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.widget.ImageView;

import com.iflytek.ichang.activity.PlayTestSupport;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PlayBackService;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import appserver.AppServer;

/** Calls and the works playing: the playback service's call handler and audio focus listener (the service's own tests share no process with these). */
@RunWith(RobolectricTestRunner.class)
public class PlayBackCallTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        PlayTestSupport.addSong(server, "w-1", "歌", 5, "阿林");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/w-1.mp3"),
                // The page's lyrics thread sleeps on Robolectric's clock, which moves it about a
                // thousand times faster than real time: the works outlasts the test by far.
                new ShadowMediaPlayer.MediaInfo(864_000_000, 0));
        PlayTestSupport.onWifi();
    }

    @After
    public void stopServer() {
        MusicPlayer.getInstance().release();
        server.stop();
    }

    @Test
    public void aCallPausesTheWorksAndItsEndGivesTheSoundBack() throws Exception {
        // The app's service listens to the phone; the works plays with the playback service running.
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(AppService.class).create();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WorksDetailsActivity.start(caller, "w-1");
        WorksDetailsActivity page = Robolectric.buildActivity(WorksDetailsActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        PersonCenterActivityTest.waitFor(() -> player() != null && player().isPlaying());
        // The centre button shows the player's state: 暂停 while it plays, 播放 once paused.
        ImageView button = (ImageView) page.findViewById(R.id.acWorksDetailLayout_listview).findViewById(R.id.repeat_btn);
        Robolectric.buildService(PlayBackService.class, shadowOf(app).getNextStartedService()).create();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;

        // A call taken pauses the works.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPause() && !player().isPlaying());
        assertEquals(R.drawable.ic_play_player_repeat, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Its end alone resumes nothing (the call handler's own rule); the restart control plays on.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPause());
        PlaybackBroadcaster.restartPlayback(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.ic_play_player_repeat2, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The playback service's pause alike.
        PlaybackBroadcaster.pausePlayback(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_play_player_repeat, shadowOf(button.getDrawable()).getCreatedFromResId());
        PlaybackBroadcaster.restartPlayback(app);
        shadowOf(Looper.getMainLooper()).idle();

        // A ringing call whose ringtone takes the sound first: it pauses, and when the call ends
        // and the sound comes back, the works plays on.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPause() && !player().isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.ic_play_player_repeat2, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    private static IjkMediaPlayer player() {
        return MusicPlayer.getInstance().getMediaPlayer();
    }
}
