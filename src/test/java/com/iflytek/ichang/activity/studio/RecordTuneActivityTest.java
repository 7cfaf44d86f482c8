package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.SimplePlayActivity;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.album.ChorusShowActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivityTest;
import com.iflytek.ichang.activity.user.MyWorksListActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.player.pcm.PlayState;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/** After a take: the voice made louder and moved, a reverb chosen, the mix saved as an MP3 work. */
@RunWith(RobolectricTestRunner.class)
public class RecordTuneActivityTest extends AccountTestBase {

    @After
    @Override
    public void stopServer() {
        ShadowAudioRecord.clearSource();
        super.stopServer();
        SongRecordActivityTest.forgetSongs();
    }

    /** Sings the whole song, by its number, on the record screen; returns the intent it opens the tune screen with. */
    static Intent recordTake(String uuid) throws Exception {
        PreferenceUtils.getInstance().putBoolean("song_record_guide_boolean", false);
        SongRecordActivityTest.singInto(500);
        return takeOf(SongRecordActivityTest.openRecorder(uuid).get());
    }

    /** Waits for the recorder to end the take; returns the intent it opens the tune screen with. */
    static Intent takeOf(SongRecordActivity recorder) throws Exception {
        Intent next = CappellaActivityTest.waitForNext(recorder, 1500);
        assertNotNull(next);
        // the recorder thread writes the take's header last
        File take = new File(CachePaths.recordTempDir + "recorder.wav");
        for (int i = 0; i < 100 && firstByte(take) != 'R'; i++) {
            Thread.sleep(50);
        }
        return next;
    }

    private static int firstByte(File f) throws Exception {
        FileInputStream in = new FileInputStream(f);
        int b = in.read();
        in.close();
        return b;
    }

    @Test
    public void aSearchedSongIsDownloadedSungTunedAndKeptAsALocalWork() throws Exception {
        String uuid = SongRecordActivityTest.addSong(server, 4, 3);
        PreferenceUtils.getInstance().putBoolean("song_record_guide_boolean", false);
        SongRecordActivityTest.singInto(500);
        // searched; the result's 演唱 opens the record-mode chooser, then the recorder, which downloads the song
        SelectRecordModeActivity chooser = SearchCenterActivityTest.singFirstFound("little");
        Intent intent = takeOf(SongRecordActivityTest.goOnOverMobileData(Robolectric.buildActivity(SongRecordActivity.class,
                CappellaActivityTest.waitForNext(chooser, 100)).setup()));
        long takeMs = (new File(CachePaths.recordTempDir + "recorder.wav").length() - 44) * 1000 / (44100 * 4);
        RecordTuneActivity tune = Robolectric.buildActivity(RecordTuneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the take's score over the tune screen: 查看排行, a button a finger can hit, opens the song's ranking
        Dialog score = ShadowDialog.getLatestDialog();
        View rank = score.findViewById(R.id.dialog_rank);
        assertEquals("查看排行", ((TextView) rank).getText().toString());
        assertTrue(rank.getWidth() > 0 && rank.getHeight() > 0);
        rank.performClick();
        assertFalse(score.isShowing());
        assertEquals(SongRankActivity.class.getName(), shadowOf(tune).getNextStartedActivity().getComponent().getClassName());

        // louder voice, the accompaniment at its full level, the dry voice (no reverb), the voice moved back a step
        tune.micVolumeSeekBar.setProgress(18);
        shadowOf(tune.micVolumeSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(tune.micVolumeSeekBar);
        tune.musicVolumeSeekBar.setProgress(10);
        shadowOf(tune.musicVolumeSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(tune.musicVolumeSeekBar);
        tune.effectText2.performClick();
        tune.findViewById(2131166919).performClick();
        assertEquals("\u5411\u540e\u79fb\u52a8\u4eba\u58f020\u6beb\u79d2", tune.shiftHintText.getText().toString());
        assertEquals(18, PreferenceUtils.getInstance().getInt("record_voice_mix", 0));
        assertEquals(2, PreferenceUtils.getInstance().getInt("last_effect_index", 0));
        assertEquals(View.VISIBLE, ((ViewGroup) tune.effectText2.getParent()).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) tune.effectText1.getParent()).getChildAt(1).getVisibility());

        // a take under 30 s can't be published: the code's own message, nothing saved
        int works = WorksManager.getInstance().getAllWorks().size();
        tune.findViewById(2131165880).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tooShort = ShadowDialog.getLatestDialog();
        assertTrue(tooShort.isShowing());
        assertTrue(shows(tooShort.getWindow().getDecorView(), tune.getString(2131231555)));
        tooShort.dismiss();
        assertEquals(works, WorksManager.getInstance().getAllWorks().size());

        tune.findViewById(2131166897).performClick();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(tune).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("subpageId", -1));

        // kept as a local work, not uploaded, with its MP3 in the works folder
        assertEquals(works + 1, WorksManager.getInstance().getAllWorks().size());
        Works work = WorksManager.getInstance().getAllWorks().get(works);
        assertTrue(WorksManager.getInstance().getLocalWorks().contains(work));
        assertEquals(uuid, work.resNo);
        assertEquals(0, work.isUpload);
        assertEquals("Little Star", work.workName);
        assertEquals("complete", work.finishType);
        assertEquals(intent.getIntExtra("TOTAL_SCORE", 0) / 3 + "", work.score);
        assertTrue(work.localPath.startsWith(CachePaths.worksDir));
        File mp3 = new File(work.localPath + work.resNo + ".mp3");
        assertTrue(mp3.length() > 0);
        // it decodes, lasts as long as the take, and holds the voice at its new level over the accompaniment
        short[] pcm = decode(mp3);
        int rate = pcm[pcm.length - 1] * 2;
        long decodedMs = (pcm.length - 1) * 1000L / rate;
        assertTrue("take " + takeMs + " ms, work " + decodedMs + " ms", Math.abs(decodedMs - takeMs) < 200);
        // the voice at 18/10 of half its 8000 (sung 90 % of the time), the accompaniment's tone at its 1000
        double voice = amplitude(pcm, rate, 220);
        double accompaniment = amplitude(pcm, rate, 440);
        assertTrue("voice " + voice, Math.abs(voice - 0.9 * 8000 * 1.8 / 2) < 500);
        assertTrue("accompaniment " + accompaniment, Math.abs(accompaniment - 1000) < 150);
        // the accompaniment whole: its tone's phase runs on from one 100 ms to the next (samples dropped
        // turn it by 0.17 or more; the voice's syllables move it by some 0.02)
        for (int at = 200; at < 2800; at += 100) {
            double turn = Math.abs(phase(pcm, rate, 440, at + 100) - phase(pcm, rate, 440, at));
            assertTrue("turned by " + turn + " at " + at + " ms", Math.min(turn, 2 * Math.PI - turn) < 0.1);
        }
        // (the tone sounds for 3 s: the dry voice's rests after it)
        double weakest = Double.MAX_VALUE;
        for (int at = 3200; at < 3800; at += 10) {
            weakest = Math.min(weakest, amplitude(pcm, rate, 220, at, 10));
        }
        assertTrue("dry rests " + weakest, weakest < voice / 20);

        // 本地 on the home screen's song page, where the save leads, lists it with its size; a tap plays it
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.newIntent(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SelectSongFragment songs = (SelectSongFragment) home.get().getSupportFragmentManager().findFragmentByTag(SelectSongFragment.class.getName());
        // The tabs' underline marks 本地, the third tab.
        ViewGroup tabs = (ViewGroup) songs.getView().findViewById(R.id.topTabGroup);
        assertTrue(tabs.getWidth() > 0);
        assertEquals(2 * (tabs.getWidth() / 3), tabs.getChildAt(0).getTranslationX(), 0.5f);
        ListView local = (ListView) songs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.multi_page_content + ":2")
                .getView().findViewById(R.id.pull_to_refresh_list);
        // (newest first, below the list's header)
        waitFor(() -> local.getCount() > 1 && work.workId.equals(((Works) local.getItemAtPosition(1)).workId));
        View row = local.getAdapter().getView(1, null, local);
        assertTrue(((TextView) row.findViewById(R.id.info)).getText().toString().startsWith(FileUtils.formatFileSize(mp3.length())));
        local.performItemClick(row, 1, 0);
        Activity play = Robolectric.buildActivity(SimplePlayActivity.class, waitForStarted()).setup().get();
        waitFor(() -> ((ProgressBar) play.findViewById(R.id.progress)).getProgress() > 0);
        assertTrue(!play.isFinishing());
    }

    @Test
    public void aTakeOf30SecondsIsSavedAndPublished() throws Exception {
        String uuid = SongRecordActivityTest.addSong(server, 31, 31);
        loginAs("13800000001", "secret1", "Alice");
        RecordTuneActivity tune = Robolectric.buildActivity(RecordTuneActivity.class, recordTake(uuid)).setup().get();
        for (int i = 0; i < 100 && tune.recordedDuration == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        tune.findViewById(2131165880).performClick();
        Intent next = null;
        for (int i = 0; i < 1200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(tune).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(PublishWorksActivity.class.getName(), next.getComponent().getClassName());
        Works work = (Works) next.getSerializableExtra("WORK");
        assertEquals(uuid, work.resNo);
        assertTrue(work.worksTime >= 30000);
        assertTrue(new File(work.localPath + work.resNo + ".mp3").length() > 0);
        assertNotNull(WorksManager.getInstance().getWorkById(work.workId));
        for (int i = 0; i < 100 && server.state.rec.publishReports.get(uuid) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(1), server.state.rec.publishReports.get(uuid));
        // the publish screen uploads the saved MP3
        PublishWorksActivityTest.onWifi();
        PublishWorksActivityTest.waitOutTheLastUpload();
        PublishWorksActivityTest.publish(Robolectric.buildActivity(PublishWorksActivity.class, next).setup().get(), "");
        waitFor(() -> !server.state.publish.works.isEmpty());
        assertArrayEquals(Files.readAllBytes(new File(work.localPath + work.resNo + ".mp3").toPath()),
                server.state.publish.files.get(server.state.publish.works.get(0).getString("uuid")).get(uuid + ".mp3"));
    }

    @Test
    public void aCallsEndLeavesAPreviewPausedByTheUserPaused() throws Exception {
        String uuid = SongRecordActivityTest.addSong(server, 5, 5);
        loginAs("13800000001", "secret1", "Alice");
        Robolectric.buildService(AppService.class).create();
        RecordTuneActivity tune = Robolectric.buildActivity(RecordTuneActivity.class, recordTake(uuid)).setup().get();
        waitFor(() -> tune.previewPlayer != null && tune.previewPlayer.getState() == PlayState.playing);
        tune.findViewById(2131165876).performClick();
        assertEquals(PlayState.pause, tune.previewPlayer.getState());
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayState.pause, tune.previewPlayer.getState());
    }

    @Test
    public void closingTheTuneScreenReleasesAPlayingPreview() throws Exception {
        String uuid = SongRecordActivityTest.addSong(server, 5, 5);
        loginAs("13800000001", "secret1", "Alice");
        ActivityController<RecordTuneActivity> page = Robolectric.buildActivity(RecordTuneActivity.class, recordTake(uuid)).setup();
        waitFor(() -> page.get().previewPlayer != null && page.get().previewPlayer.getState() == PlayState.playing);
        AudioMath preview = page.get().previewPlayer;
        page.pause().stop().destroy();
        assertEquals(PlayState.released, preview.getState());
    }

    @Test
    public void aHotChorusIsJoinedOnItsPartSavedAndListedForItsAuthor() throws Exception {
        String song = SongRecordActivityTest.addSong(server, 4, 4);
        // Alice publishes her half of the song's chorus (as ChorusInviteTest does); Bob joins it
        loginAs("13800000002", "secret2", "Alice");
        Works half = PublishWorksActivityTest.recordedWork(song, "Little Star", "ID3 Alice's half".getBytes("UTF-8"));
        half.opusType = "chorus_song";
        half.subIrc = 1;
        Intent publish = new Intent(RuntimeEnvironment.getApplication(), PublishWorksActivity.class)
                .putExtra("MODE", 0x8000 | 128).putExtra("WORK", half);
        PublishWorksActivityTest.onWifi();
        PublishWorksActivityTest.waitOutTheLastUpload();
        PublishWorksActivityTest.publish(Robolectric.buildActivity(PublishWorksActivity.class, publish).setup().get(), "一起唱吧");
        waitFor(() -> !server.state.publish.works.isEmpty());
        String chorus = server.state.publish.works.get(0).getString("uuid");
        waitForStarted();
        UserManager.getInstance().clearCurUser();
        loginAs("13800000003", "secret3", "Bob");
        PreferenceUtils.getInstance().putBoolean("song_record_guide_boolean", false);
        SongRecordActivityTest.singInto(500);
        // the hot choruses (as the song picker's chorus entry opens them); a row's record button opens the recorder
        Intent hot = new Intent(RuntimeEnvironment.getApplication(), ChorusShowActivity.class).putExtra("mode", 32768);
        final View list = Robolectric.buildActivity(ChorusShowActivity.class, hot).setup().visible().get()
                .findViewById(R.id.chorus_pager);
        SelectSongActivityTest.waitFor(() -> SelectSongActivityTest.shown(list).contains("Alice"));
        list.findViewById(R.id.record_button).performClick();
        ActivityController<SongRecordActivity> recorder = Robolectric.buildActivity(SongRecordActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // the part chooser lists the chorus's lyrics; the user sings part B
        ShadowActivity.IntentForResult choose = shadowOf(recorder.get()).getNextStartedActivityForResult();
        assertEquals(choose.intent, shadowOf(recorder.get()).getNextStartedActivity());
        recorder.pause();
        final SelectChorusLrcActivity parts = Robolectric.buildActivity(SelectChorusLrcActivity.class, choose.intent).setup().get();
        SelectSongActivityTest.waitFor(() -> parts.adapter.getCount() == 3);
        assertEquals("little star", ((LyricLine) parts.adapter.getItem(1)).getText());
        assertTrue(SelectSongActivityTest.shown(parts.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("little star", "\u5531A\u6bb5", "\u5531B\u6bb5")));
        parts.findViewById(R.id.part_b).performClick();
        shadowOf(recorder.get()).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(parts).getResultIntent());
        recorder.resume();
        // (on Wi-Fi since Alice published: the download asks nothing)
        Intent intent = takeOf(recorder.windowFocusChanged(true).get());

        RecordTuneActivity tune = Robolectric.buildActivity(RecordTuneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int works = WorksManager.getInstance().getAllWorks().size();
        tune.findViewById(2131166897).performClick();
        assertNotNull(CappellaActivityTest.waitForNext(tune, 400));
        Works work = WorksManager.getInstance().getAllWorks().get(works);
        assertEquals(chorus, work.resNo);
        assertEquals("chorus", work.opusType);
        assertEquals(0, work.subIrc);
        assertTrue(new File(work.localPath + work.resNo + ".mp3").length() > 0);

        // Bob publishes his part (本地 -> 发布 opens a chorus work in chorus mode) as a join, not a chorus of his own;
        // Alice's chorus in her works, its menu's 参与合唱列表, lists it
        PublishWorksActivityTest.waitOutTheLastUpload();
        PublishWorksActivity join = Robolectric.buildActivity(PublishWorksActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublishWorksActivity.class).putExtra("MODE", 128).putExtra("WORK", work)).setup().get();
        assertFalse(SelectSongActivityTest.shown(join.getWindow().getDecorView()).contains("发起合唱"));
        PublishWorksActivityTest.publish(join, "");
        waitFor(() -> server.state.publish.works.size() == 2);
        assertEquals("我加入了Alice的合唱，快来听听吧！", server.state.publish.works.get(1).getString("desc"));
        waitForStarted();
        UserManager.getInstance().clearCurUser();
        login("13800000002", "secret2");
        MyWorksListActivity mine = Robolectric.buildActivity(MyWorksListActivity.class).setup().get();
        ListView myWorks = ((PullToRefreshListView) mine.findViewById(R.id.listview)).i();
        waitFor(() -> myWorks.getCount() > 0 && myWorks.getItemAtPosition(0) instanceof WorksInfo);
        myWorks.getAdapter().getView(0, null, myWorks).findViewById(R.id.menu_show_click).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs)).performItemClick(null, 0, 0);
        final View joined = Robolectric.buildActivity(ChorusListActivity.class, waitForStarted()).setup().get()
                .findViewById(R.id.chorus_list);
        waitFor(() -> SelectSongActivityTest.shown(joined).contains("Bob"));
        assertTrue(SelectSongActivityTest.shown(joined).toString(), SelectSongActivityTest.shown(joined).contains("新加入合唱"));
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The amplitude of the hz component over the second second of pcm. */
    static double amplitude(short[] pcm, int rate, int hz) {
        double re = 0;
        double im = 0;
        for (int i = rate; i < 2 * rate; i++) {
            re += pcm[i] * Math.cos(2 * Math.PI * hz * i / rate);
            im += pcm[i] * Math.sin(2 * Math.PI * hz * i / rate);
        }
        return 2 * Math.hypot(re, im) / rate;
    }

    /** The left channel of the MP3, decoded; the last element holds the sample rate. */
    static short[] decode(File mp3) throws Exception {
        FileInputStream in = new FileInputStream(mp3);
        Bitstream bits = new Bitstream(in);
        Decoder decoder = new Decoder();
        java.io.ByteArrayOutputStream left = new java.io.ByteArrayOutputStream();
        int rate = 0;
        for (Header h; (h = bits.readFrame()) != null; bits.closeFrame()) {
            SampleBuffer out = (SampleBuffer) decoder.decodeFrame(h, bits);
            for (int i = 0; i < out.getBufferLength(); i += out.getChannelCount()) {
                left.write(out.getBuffer()[i] >> 8);
                left.write(out.getBuffer()[i]);
            }
            rate = out.getSampleFrequency();
        }
        in.close();
        java.nio.ShortBuffer samples = java.nio.ByteBuffer.wrap(left.toByteArray()).asShortBuffer();
        short[] pcm = new short[samples.remaining() + 1];
        samples.get(pcm, 0, pcm.length - 1);
        pcm[pcm.length - 1] = (short) (rate / 2);
        return pcm;
    }
    @Test
    public void reverbFillsTheRestsAndAShiftedVoiceMovesTheAccompaniment() throws Exception {
        Intent intent = recordTake(SongRecordActivityTest.addSong(server, 4, 2));
        // where the accompaniment's tone ends in the take's accompaniment
        short[] accompany = wav(new File(CachePaths.recordTempDir + "accompany.wav"));
        int toneEnd = lastWindowWith(accompany, 44100, 440, 300);
        RecordTuneActivity tune = Robolectric.buildActivity(RecordTuneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tune.effectText1.performClick();
        for (int i = 0; i < 10; i++) {
            tune.findViewById(2131166917).performClick();
        }
        assertEquals("\u5411\u524d\u79fb\u52a8\u4eba\u58f0200\u6beb\u79d2", tune.shiftHintText.getText().toString());
        int works = WorksManager.getInstance().getAllWorks().size();
        tune.findViewById(2131166897).performClick();
        Intent next = CappellaActivityTest.waitForNext(tune, 400);
        assertNotNull(next);
        Works work = WorksManager.getInstance().getAllWorks().get(works);
        short[] pcm = decode(new File(work.localPath + work.resNo + ".mp3"));
        int rate = pcm[pcm.length - 1] * 2;
        // the voice moved 200 ms ahead: the accompaniment's tone ends 200 ms earlier in the work
        // (the MP3 coding delays it by about 50 ms)
        int workToneEnd = lastWindowWith(pcm, rate, 440, 300);
        assertTrue("tone ends at " + toneEnd + " in the take, " + workToneEnd + " in the work",
                Math.abs(workToneEnd - (toneEnd - 200 + 50)) <= 40);
        // the reverb's tail fills the voice's rests (50 ms of every 500): the weakest 10 ms of voice
        // holds more than a tenth of the strongest, where the dry voice falls silent
        double weakest = Double.MAX_VALUE;
        double strongest = 0;
        for (int at = 2000; at < 3500; at += 10) {
            double a = amplitude(pcm, rate, 220, at, 10);
            weakest = Math.min(weakest, a);
            strongest = Math.max(strongest, a);
        }
        assertTrue("weakest " + weakest + " strongest " + strongest, weakest > strongest / 10);
    }

    /** The phase of the hz component over the 100 ms from at (ms). */
    static double phase(short[] pcm, int rate, int hz, int at) {
        double re = 0;
        double im = 0;
        for (int i = rate * at / 1000; i < rate * (at + 100) / 1000; i++) {
            re += pcm[i] * Math.cos(2 * Math.PI * hz * i / rate);
            im += pcm[i] * Math.sin(2 * Math.PI * hz * i / rate);
        }
        return Math.atan2(im, re);
    }

    /** The amplitude of the hz component over ms from at (ms). */
    static double amplitude(short[] pcm, int rate, int hz, int at, int ms) {
        double re = 0;
        double im = 0;
        int from = rate * at / 1000;
        int n = rate * ms / 1000;
        for (int i = from; i < from + n && i < pcm.length - 1; i++) {
            re += pcm[i] * Math.cos(2 * Math.PI * hz * i / rate);
            im += pcm[i] * Math.sin(2 * Math.PI * hz * i / rate);
        }
        return 2 * Math.hypot(re, im) / n;
    }

    /** The end (ms) of the last 50 ms window (whole cycles of the voice's 220 Hz) where hz sounds above level. */
    static int lastWindowWith(short[] pcm, int rate, int hz, double level) {
        int last = -1;
        for (int at = 0; (at + 50) * rate / 1000 < pcm.length - 1; at += 10) {
            if (amplitude(pcm, rate, hz, at, 50) > level) {
                last = at + 50;
            }
        }
        return last;
    }

    /** The first channel of a 16-bit WAV file. */
    static short[] wav(File f) throws Exception {
        byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
        int channels = b[22];
        short[] pcm = new short[(b.length - 44) / (2 * channels) + 1];
        for (int i = 0; i < pcm.length - 1; i++) {
            int o = 44 + i * 2 * channels;
            pcm[i] = (short) (b[o] & 0xff | b[o + 1] << 8);
        }
        return pcm;
    }
}
