package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.codec.Mp3Encoder;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.CachePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import appserver.AppServer;

/** An MV take of a song found by search: the MV's accompaniment channel and the fed voice, finished early, tuned and saved as a work. */
@RunWith(RobolectricTestRunner.class)
public class MvRecordActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    @Test
    public void anMvTakeKeepsTheAccompanimentChannelUnderTheVoice() throws Exception {
        // the MV's sound, 48 kHz stereo: accompaniment (440 Hz) left, the original singer (660 Hz) right
        int seconds = 6;
        byte[] pcm = new byte[48000 * seconds * 4];
        for (int i = 0; i < 48000 * seconds; i++) {
            short left = (short) (2000 * Math.sin(2 * Math.PI * 440 * i / 48000.0));
            short right = (short) (2000 * Math.sin(2 * Math.PI * 660 * i / 48000.0));
            pcm[i * 4] = (byte) left;
            pcm[i * 4 + 1] = (byte) (left >> 8);
            pcm[i * 4 + 2] = (byte) right;
            pcm[i * 4 + 3] = (byte) (right >> 8);
        }
        Mp3Encoder encoder = new Mp3Encoder(48000, 2, 128);
        java.io.ByteArrayOutputStream mv = new java.io.ByteArrayOutputStream();
        mv.write(encoder.encode(pcm, pcm.length));
        mv.write(encoder.flush());
        JSONObject song = server.state.songs.addSong("Little Star", "Singer", seconds, "Twinkle twinkle", "little star");
        String uuid = song.getString("uuid");
        server.state.songs.files.put(uuid + ".mp4", mv.toByteArray());
        JSONObject video = new JSONObject();
        video.put("music", uuid + ".mp4");
        video.put("irc", uuid + ".lrc");
        video.put("scoreType", "oneDimensional");
        JSONArray videos = new JSONArray();
        videos.add(video);
        song.put("videos", videos);
        // the device's video player knows the downloaded MV's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CachePaths.videosDir + uuid + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        SongRecordActivityTest.singInto(500);

        // found by search, sung as an MV: the recorder downloads the MV and its lyrics
        SelectRecordModeActivity chooser = SearchCenterActivityTest.singFirstFound("little");
        chooser.findViewById(com.iflytek.ihou.chang.app.R.id.record_mv).performClick();
        MvRecordActivity activity = Robolectric.buildActivity(MvRecordActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        File take = new File(CachePaths.recordTempDir + "recorder.wav");
        for (int i = 0; i < 300 && take.length() < 44 + 44100 * 2 * 5 / 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("Little Star", ((TextView) activity.findViewById(com.iflytek.ihou.chang.R.id.share_tv_topbar_text)).getText().toString());
        assertTrue(server.state.songs.fetched.contains(uuid + ".mp4"));

        // finished early, confirmed
        activity.findViewById(com.iflytek.ihou.chang.R.id.btn_finish_sing).performClick();
        CappellaActivityTest.clickButton(ShadowDialog.getLatestDialog(), 1);
        Intent next = CappellaActivityTest.waitForNext(activity, 200);
        assertNotNull(next);
        assertEquals(RecordTuneActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("PLAY_END", true));

        // the take's accompaniment: the MV's left channel, as the player's track kept it
        short[] accompany = RecordTuneActivityTest.wav(new File(CachePaths.recordTempDir + "accompany.wav"));
        double accompanyLevel = level(accompany, 44100, 440);
        assertTrue("accompaniment " + accompanyLevel, Math.abs(accompanyLevel - 2000) < 200);
        assertTrue(level(accompany, 44100, 660) < 100);

        // tuned: the accompaniment at full level, the dry voice; saved
        RecordTuneActivity tune = Robolectric.buildActivity(RecordTuneActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tune.musicVolumeSeekBar.setProgress(10);
        shadowOf(tune.musicVolumeSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(tune.musicVolumeSeekBar);
        tune.effectText2.performClick();
        int works = WorksManager.getInstance().getAllWorks().size();
        tune.findViewById(2131166897).performClick();
        assertNotNull(CappellaActivityTest.waitForNext(tune, 400));
        Works work = WorksManager.getInstance().getAllWorks().get(works);
        assertEquals(uuid, work.resNo);
        assertEquals("solo_video", work.opusType);

        // the work: the voice at 1.3 of half its 8000, the take's accompaniment at 1.0, none of the MV's right channel
        short[] out = RecordTuneActivityTest.decode(new File(work.localPath + work.resNo + ".mp3"));
        int rate = out[out.length - 1] * 2;
        double voice = level(out, rate, 220);
        double accompaniment = level(out, rate, 440);
        assertTrue("voice " + voice, Math.abs(voice - 8000 * 1.3 / 2) < 500);
        assertTrue("accompaniment " + accompaniment, Math.abs(accompaniment - accompanyLevel) < accompanyLevel / 10);
        assertTrue(level(out, rate, 660) < 100);
    }

    /** The hz component's usual amplitude: the median over the 100 ms windows from 0.5 s to 2.5 s. */
    private static double level(short[] pcm, int rate, int hz) {
        double[] windows = new double[20];
        for (int w = 0; w < windows.length; w++) {
            windows[w] = RecordTuneActivityTest.amplitude(pcm, rate, hz, 500 + 100 * w, 100);
        }
        java.util.Arrays.sort(windows);
        return windows[windows.length / 2];
    }
}
