package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.codec.Mp3Encoder;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.time.Duration;

import appserver.AppServer;

/** Singing over a song the recorder downloads: lyrics shown, the microphone recorded, a score from that PCM. */
@RunWith(RobolectricTestRunner.class)
public class SongRecordActivityTest {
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
        forgetSongs();
    }

    /** The app's songs, their rows and downloads, outlive a test's application (the process's paths and database). */
    static void forgetSongs() {
        DatabaseUtils.INSTANCE.deleteAll(Song.class);
        FileUtils.deleteRecursively(CachePaths.songsDir);
        FileUtils.deleteRecursively(CachePaths.lyricsDir);
    }

    /**
     * Adds "Little Star" to the stand-in's library, seconds long: its accompaniment a quiet 440 Hz
     * tone for the first toneSeconds (44.1 kHz stereo MP3), three lines of lyrics; returns its uuid.
     */
    static String addSong(AppServer server, int seconds, int toneSeconds) throws IOException {
        JSONObject song = server.state.songs.addSong("Little Star", "Singer", seconds);
        server.state.songs.files.put(song.getString("irc"),
                "[00:00.50]Twinkle twinkle\n[00:01.50]little star\n[00:02.50]how I wonder\n[00:03.50]\n".getBytes("GBK"));
        byte[] pcm = new byte[44100 * seconds * 4];
        for (int i = 0; i < 44100 * seconds; i++) {
            short v = i < 44100 * toneSeconds ? (short) (1000 * Math.sin(2 * Math.PI * 440 * i / 44100.0)) : 0;
            for (int c = 0; c < 2; c++) {
                pcm[i * 4 + c * 2] = (byte) v;
                pcm[i * 4 + c * 2 + 1] = (byte) (v >> 8);
            }
        }
        Mp3Encoder encoder = new Mp3Encoder(44100, 2, 128);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        mp3.write(encoder.encode(pcm, pcm.length));
        mp3.write(encoder.flush());
        server.state.songs.files.put(song.getString("mp3"), mp3.toByteArray());
        return song.getString("uuid");
    }

    /**
     * The microphone: a 220 Hz voice in real time, with the 20 ms position notifications the
     * device's audio layer sends (ShadowAudioRecord has none of its own).
     */
    static void singInto() {
        singInto(0);
    }

    /**
     * Sings in syllables of syllableMs, each ending in a short rest (0: one held note). The voice
     * runs on across reads (the shadow asks for a source at each read).
     */
    static void singInto(final int syllableMs) {
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            long frame;
            long bytesSinceNotice;

            @Override
            public ShadowAudioRecord.AudioRecordSource get(final AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                        int channels = record.getChannelCount();
                        int rate = record.getSampleRate();
                        int frameBytes = 2 * channels;
                        size -= size % frameBytes;
                        for (int i = 0; i < size; i += frameBytes) {
                            boolean rest = syllableMs > 0 && frame * 1000 / rate % syllableMs >= syllableMs * 9 / 10;
                            short v = rest ? 0 : (short) (8000 * Math.sin(2 * Math.PI * 220 * frame / rate));
                            frame++;
                            for (int c = 0; c < channels; c++) {
                                data[offset + i + 2 * c] = (byte) v;
                                data[offset + i + 2 * c + 1] = (byte) (v >> 8);
                            }
                        }
                        try {
                            Thread.sleep(size * 1000L / (rate * frameBytes));
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        int noticeBytes = rate * 20 / 1000 * frameBytes;
                        for (bytesSinceNotice += size; bytesSinceNotice >= noticeBytes; bytesSinceNotice -= noticeBytes) {
                            ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative",
                                    ClassParameter.from(Object.class, new WeakReference<AudioRecord>(record)),
                                    ClassParameter.from(int.class, 3), ClassParameter.from(int.class, 0),
                                    ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
                        }
                        return size;
                    }
                };
            }
        });
    }

    /**
     * The app's way in by the song's number: the record-mode chooser fetches the song and opens the
     * recorder, which downloads it.
     */
    static ActivityController<SongRecordActivity> openRecorder(String uuid) throws Exception {
        SongRecordActivity.launch(RuntimeEnvironment.getApplication(), uuid);
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectRecordModeActivity chooser = Robolectric.buildActivity(SelectRecordModeActivity.class, select).setup().get();
        Intent record = CappellaActivityTest.waitForNext(chooser, 200);
        assertEquals(SongRecordActivity.class.getName(), record.getComponent().getClassName());
        ActivityController<SongRecordActivity> recorder = Robolectric.buildActivity(SongRecordActivity.class, record).setup();
        goOnOverMobileData(recorder);
        return recorder;
    }

    /** Not on wifi, a download first asks before using mobile data; the user goes on. */
    static <T extends android.app.Activity> T goOnOverMobileData(ActivityController<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        SongDownloadTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        screen.windowFocusChanged(true);
        return screen.get();
    }

    @Test
    public void singingOverADownloadedSongIsRecordedAndScored() throws Exception {
        PreferenceUtils.getInstance().putBoolean("song_record_guide_boolean", true);
        String uuid = addSong(server, 4, 4);
        singInto();
        SongRecordActivity activity = openRecorder(uuid).get();
        assertEquals("Little Star", ((TextView) activity.findViewById(2131165846)).getText().toString());
        // once downloaded, the first time, the guide shows; two taps close it and the recording starts
        for (int i = 0; i < 200 && activity.guideDialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(activity.guideDialog.isShowing());
        for (int tap = 0; tap < 2; tap++) {
            activity.guideDialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.guideDialog.isShowing());

        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (activity.lyricLines != null && i % 10 == 0) {
                View decor = activity.getWindow().getDecorView();
                decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 480, 800);
                decor.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            }
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        // the lyrics file's lines, drawn on the screen
        assertEquals(3, activity.lyricLines.size());
        assertEquals("Twinkle twinkle", activity.lyricLines.get(0).getText());
        LyricLine drawn = activity.lyricsDisplayer.getLyricsView().getLastDrawnLine();
        assertNotNull(drawn);
        assertTrue(activity.lyricLines.contains(drawn));
        // the take holds the sung PCM for the song's length; each line got a score from it
        assertNotNull(next);
        assertEquals(RecordTuneActivity.class.getName(), next.getComponent().getClassName());
        // the recorder thread closes the take with its header (it may finish after the next screen opens)
        File take = new File(CachePaths.recordTempDir + "recorder.wav");
        byte[] header = new byte[44];
        for (int i = 0; i < 100 && header[0] != 'R'; i++) {
            Thread.sleep(50);
            FileInputStream in = new FileInputStream(take);
            assertEquals(44, in.read(header));
            in.close();
        }
        long dataBytes = take.length() - 44;
        assertEquals(dataBytes, (header[40] & 0xff) | (header[41] & 0xff) << 8 | (header[42] & 0xff) << 16 | (header[43] & 0xff) << 24);
        long songBytes = activity.totalDuration * 44100 * 4 / 1000;
        // (the take ends where the player is when the recorder reaches the song's length)
        assertTrue(dataBytes > songBytes * 9 / 10 && dataBytes < songBytes + 44100 * 4);
        assertEquals(3, next.getIntExtra("SCORE_SIZE", 0));
        // the play was reported to the server
        assertEquals(Integer.valueOf(1), server.state.rec.songPlays.get(uuid));
        assertTrue(next.getIntExtra("TOTAL_SCORE", 0) / 3 > 80);
    }

    /** Runs the main looper (and its clock) until the recorder has reported at least ms of the take. */
    static void singFor(SongRecordActivity activity, long ms) throws InterruptedException {
        for (int i = 0; i < 300 && activity.currentTime < ms; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void wordTimesOfTheLyricsAreKept() throws Exception {
        PreferenceUtils.getInstance().putBoolean("song_record_guide_boolean", false);
        String uuid = addSong(server, 4, 4);
        // the second line's singing starts at its word tag; the last line's word comes 6 s after its line tag
        server.state.songs.files.put(uuid + ".lrc",
                "[00:00.50]Twinkle twinkle\n[00:01.50]<00:02.00>little\n[00:02.50]<00:08.50>wonder\n".getBytes("GBK"));
        singInto();
        ActivityController<SongRecordActivity> controller = openRecorder(uuid);
        SongRecordActivity activity = controller.get();
        for (int i = 0; i < 200 && activity.lyricLines == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(3, activity.lyricLines.size());
        assertEquals(2000, activity.lyricLines.get(1).getWord(0).getStartTime());
        LyricLine last = activity.lyricLines.get(2);
        assertEquals(8500, last.getWord(0).getStartTime());
        assertEquals(13500, last.getWord(last.getWordCount() - 1).getEndTime());
        assertEquals(13500, last.getEndTime());
        controller.pause();
    }

    @Test
    public void aSongSungFromTheRecommendationsIsFinishedEarlyOnConfirmingAndStaysPicked() throws Exception {
        PreferenceUtils.getInstance().putBoolean("song_record_guide_boolean", false);
        addSong(server, 8, 8);
        singInto();
        // the home's song tab (点歌) opens on its recommendations (推荐); a card's 演唱 opens the record-mode chooser
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        final View root = home.get().getWindow().getDecorView();
        ((ViewGroup) home.get().findViewById(2131165977)).getChildAt(2).performClick();
        SelectSongActivityTest.waitFor(() -> SongDownloadTest.withText(root, "演唱") != null);
        SongDownloadTest.withText(root, "演唱").performClick();
        SelectRecordModeActivity chooser = Robolectric.buildActivity(SelectRecordModeActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        home.pause().stop();
        SongRecordActivity activity = goOnOverMobileData(Robolectric.buildActivity(SongRecordActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup());
        singFor(activity, 1);
        activity.findViewById(2131165299).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u5f55\u5236\u6709\u70b9\u77ed\u54e6!", ShadowToast.getTextOfLatestToast());

        singFor(activity, 3000);
        activity.findViewById(2131165299).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((ViewGroup) confirm.findViewById(R.id.dialog_buttons)).getChildAt(1).performClick();
        Intent next = CappellaActivityTest.waitForNext(activity, 100);
        assertNotNull(next);
        assertEquals(RecordTuneActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("PLAY_END", true));
        long sung = next.getLongExtra("SONG_TOTAL_TIME", 0);
        assertTrue(sung >= 3000 && sung < activity.totalDuration);
        long dataBytes = new File(CachePaths.recordTempDir + "recorder.wav").length() - 44;
        assertTrue(dataBytes < activity.totalDuration * 44100 * 4 / 1000);

        // the recorder closed, the song stays listed under 已点
        assertTrue(activity.isFinishing());
        home.restart().resume();
        SongDownloadTest.withText(root, "已点").performClick();
        SelectSongActivityTest.waitFor(() -> SelectSongActivityTest.shown(root).contains("已点1首歌曲"));
        assertTrue(SelectSongActivityTest.shown(root).toString(), SelectSongActivityTest.shown(root).contains("已点1首歌曲"));

        // its 编辑: a tap on the song's row fills its mark and counts it for 删除
        SongDownloadTest.withText(root, "编辑").performClick();
        com.iflytek.ichang.activity.EditLocalSongActivity editor = Robolectric.buildActivity(
                com.iflytek.ichang.activity.EditLocalSongActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        final android.widget.ListView songs = (android.widget.ListView) editor.findViewById(R.id.listView);
        SelectSongActivityTest.waitFor(() -> songs.getChildCount() == 1);
        songs.performItemClick(songs.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View mark = songs.getChildAt(0).findViewById(R.id.select_icon);
        assertTrue(mark.getWidth() > 0 && mark.isSelected());
        assertTrue(SelectSongActivityTest.shown(editor.getWindow().getDecorView()).contains("删除（1）"));
    }

    @Test
    public void theSelectedPagesCappellaEntryOpensTheCappellaRecorder() throws Exception {
        // the home's song tab (点歌), its 已点 page: 清唱 heads the list as a word with a size
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        final View root = home.get().getWindow().getDecorView();
        ((ViewGroup) home.get().findViewById(2131165977)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SongDownloadTest.withText(root, "已点").performClick();
        SelectSongActivityTest.waitFor(() -> SongDownloadTest.withText(root, "清唱") != null
                && SongDownloadTest.withText(root, "清唱").getHeight() > 0);
        SongDownloadTest.withText(root, "清唱").performClick();
        assertEquals(CappellaActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
