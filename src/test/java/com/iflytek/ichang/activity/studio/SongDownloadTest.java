package com.iflytek.ichang.activity.studio;

import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.shown;
import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.views.dialog.LoadingDialog;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** Downloading an accompaniment: singing a listed song fetches its accompaniment and lyrics, showing the progress. */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        // Each test's song is song1: nothing downloaded stays for the next test.
        com.iflytek.ichang.utils.FileUtils.deleteRecursively(com.iflytek.ihou.chang.app.CachePaths.songsDir);
        com.iflytek.ichang.utils.FileUtils.deleteRecursively(com.iflytek.ihou.chang.app.CachePaths.lyricsDir);
    }

    private static Button singButton(View view) {
        if (view instanceof Button && view.getId() == com.iflytek.ihou.chang.app.R.id.card_play_button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = singButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void missingAccompanimentIsReportedAsFailed() throws Exception {
        server.state.songs.addSong("Moonlight", "Ann Lee", 3, "la la");
        server.state.songs.files.remove("song1.mp3");
        SelectSongActivity chooser = Robolectric.buildActivity(SelectSongActivity.class).setup().get();
        singFirstSong(chooser);
        waitFor(() -> !server.state.songs.downloadReports.isEmpty());
        assertEquals("fail", server.state.songs.downloadReports.get(0).getString("downStatus"));
        assertTrue(!new File(chooser.songs.get(0).getDownloadFilePath()).exists());
    }

    /** Sings the chooser's first song: the record-mode chooser, then the recorder, then going on over mobile data. */
    private static void singFirstSong(SelectSongActivity chooser) throws Exception {
        final ListView list = (ListView) chooser.findViewById(com.iflytek.ihou.chang.app.R.id.listView);
        waitFor(() -> shown(list).contains("Moonlight"));
        singButton(list).performClick();
        SelectRecordModeActivity modes = Robolectric.buildActivity(SelectRecordModeActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        modes.findViewById(com.iflytek.ihou.chang.app.R.id.record_audio).performClick();
        Intent next = shadowOf(modes).getNextStartedActivity();
        assertEquals(SongRecordActivity.class.getName(), next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<SongRecordActivity> recorder =
                Robolectric.buildActivity(SongRecordActivity.class, next).setup();
        // Not on wifi: the app asks before using mobile data; the user goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The dialog gone, the recorder's window has the focus.
        recorder.windowFocusChanged(true);
    }

    /** Opens the downloaded list from the chooser's button. */
    private static DownloadedActivity openDownloaded(SelectSongActivity chooser) {
        chooser.findViewById(com.iflytek.ihou.chang.app.R.id.downloadedTextView).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DownloadedActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadedActivity.class, next).setup().get();
    }

    @Test
    public void singingASongDownloadsItsFilesShowingProgressThenListsIt() throws Exception {
        // About 190 KB sent at 60 KB a second: some three seconds of download.
        server.state.songs.addSong("Moonlight", "Ann Lee", 12, "la la", "moon light");
        server.state.songs.bytesPerSecond = 60000;
        SelectSongActivity chooser = Robolectric.buildActivity(SelectSongActivity.class).setup().get();
        singFirstSong(chooser);
        Song song = chooser.songs.get(0);
        final File mp3 = new File(song.getDownloadFilePath());
        final File lrc = new File(new Lyrics(song.irc).getDownloadFilePath());
        // The loading dialog's percent, each new value as it shows.
        final List<Integer> percents = new ArrayList<Integer>();
        waitFor(() -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                String text = ((TextView) dialog.findViewById(com.iflytek.ihou.chang.app.R.id.dialog_progress)).getText().toString();
                Integer percent = text.endsWith("%") ? Integer.valueOf(text.replace("%", "")) : null;
                if (percent != null && (percents.isEmpty() || !percents.get(percents.size() - 1).equals(percent))) {
                    percents.add(percent);
                }
            }
            return mp3.length() > 0 && lrc.length() > 0 && !server.state.songs.downloadReports.isEmpty();
        });
        boolean between = false;
        for (int i = 0; i < percents.size(); i++) {
            between |= percents.get(i) > 0 && percents.get(i) < 99;
            assertTrue(percents.toString(), i == 0 || percents.get(i) > percents.get(i - 1));
        }
        assertTrue(percents.toString(), between);
        assertArrayEquals(server.state.songs.files.get("song1.mp3"), Files.readAllBytes(mp3.toPath()));
        assertArrayEquals(server.state.songs.files.get("song1.lrc"), Files.readAllBytes(lrc.toPath()));
        assertEquals("success", server.state.songs.downloadReports.get(0).getString("downStatus"));

        final View root = openDownloaded(chooser).getWindow().getDecorView();
        waitFor(() -> shown(root).contains("Moonlight"));
        assertTrue(shown(root).toString(), shown(root).contains("Moonlight"));
    }

    @Test
    public void deletingADownloadedSongRemovesItAndItsFiles() throws Exception {
        server.state.songs.addSong("Moonlight", "Ann Lee", 3, "la la");
        SelectSongActivity chooser = Robolectric.buildActivity(SelectSongActivity.class).setup().get();
        singFirstSong(chooser);
        final File mp3 = new File(chooser.songs.get(0).getDownloadFilePath());
        waitFor(() -> mp3.length() > 0 && !server.state.songs.downloadReports.isEmpty());

        final DownloadedActivity downloaded = openDownloaded(chooser);
        final View root = downloaded.getWindow().getDecorView();
        waitFor(() -> shown(root).contains("Moonlight"));
        downloaded.rightButton.performClick();
        shown(root);
        root.findViewById(com.iflytek.ihou.chang.app.R.id.download_song_choose).performClick();
        downloaded.findViewById(com.iflytek.ihou.chang.app.R.id.deleteLayout).performClick();
        // The delete task empties the list off the main thread and then refreshes it on the main
        // thread, so the screen is not laid out in between.
        for (int i = 0; i < 200 && !(downloaded.songs.isEmpty() && !mp3.exists()); i++) {
            Thread.sleep(50);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(root).toString(), !shown(root).contains("Moonlight"));
        assertTrue(!mp3.exists());
    }
}
