package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import appserver.AppServer;

/** Singing alone: the voice recorded for as long as one sings, then named and saved as a work. */
@RunWith(RobolectricTestRunner.class)
public class CappellaActivityTest {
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

    static Intent waitForNext(android.app.Activity activity, int tries) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < tries && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        return next;
    }

    static void clickButton(Dialog dialog, int index) {
        ((ViewGroup) dialog.findViewById(R.id.dialog_buttons)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCappellaTakeIsRecordedTunedAndSaved() throws Exception {
        SongRecordActivityTest.singInto(500);
        SelectSongActivity songs = Robolectric.buildActivity(SelectSongActivity.class).setup().get();
        songs.findViewById(R.id.originalTextView).performClick();
        Intent open = shadowOf(songs).getNextStartedActivity();
        CappellaActivity cappella = Robolectric.buildActivity(CappellaActivity.class, open).setup().get();
        cappella.recordButton.performClick();
        for (int i = 0; i < 200 && !cappella.timerText.getText().toString().equals("00:03"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("00:03", cappella.timerText.getText().toString());
        assertTrue(cappella.progressBar.getProgress() > 0);
        // finishing asks first
        cappella.recordButton.performClick();
        clickButton(ShadowDialog.getLatestDialog(), 1);
        Intent next = waitForNext(cappella, 200);
        assertNotNull(next);
        assertEquals(CappellaTuneActivity.class.getName(), next.getComponent().getClassName());
        long takeMs = (new File(CachePaths.recordTempDir + "recorder.wav").length() - 44) * 1000 / (44100 * 2);
        assertTrue("take " + takeMs, takeMs >= 3000 && takeMs < 6000);

        CappellaTuneActivity tune = Robolectric.buildActivity(CappellaTuneActivity.class, next).setup().get();
        tune.effectStudio.performClick();
        int works = WorksManager.getInstance().getAllWorks().size();
        tune.findViewById(R.id.saveTune).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // an empty name is refused with the code's message
        clickButton(name, 1);
        assertEquals("请输入歌曲名~", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.dialog_input)).setText("My Song");
        clickButton(name, 1);
        Intent home = waitForNext(tune, 600);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        assertEquals(works + 1, WorksManager.getInstance().getAllWorks().size());
        Works work = WorksManager.getInstance().getAllWorks().get(works);
        assertEquals("My Song", work.workName);
        assertEquals("voice", work.opusType);
        assertEquals(0, work.isUpload);
        // the saved MP3 lasts as long as the take and holds the dry voice at 1.3 / 2 of its 8000 (sung 90 %)
        short[] pcm = RecordTuneActivityTest.decode(new File(work.localPath + work.resNo + ".mp3"));
        int rate = pcm[pcm.length - 1] * 2;
        long decodedMs = (pcm.length - 1) * 1000L / rate;
        assertTrue("take " + takeMs + " ms, work " + decodedMs + " ms", Math.abs(decodedMs - takeMs) < 200);
        double voice = RecordTuneActivityTest.amplitude(pcm, rate, 220);
        assertTrue("voice " + voice, Math.abs(voice - 0.9 * 8000 * 1.3 / 2) < 500);
    }
}
