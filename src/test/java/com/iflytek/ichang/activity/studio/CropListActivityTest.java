package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import appserver.AppServer;

/** Singing a part: lyric lines chosen on the crop list, and only that part of the song recorded. */
@RunWith(RobolectricTestRunner.class)
public class CropListActivityTest {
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
    public void theChosenLinesAreWhatGetsRecorded() throws Exception {
        PreferenceUtils.getInstance().putBoolean("song_record_guide_boolean", false);
        String uuid = SongRecordActivityTest.addSong(server, 12, 12);
        server.state.songs.files.put(uuid + ".lrc", ("[00:03.00]Up above\n[00:05.50]the world so high\n[00:07.00]like a diamond\n"
                + "[00:08.50]in the sky\n[00:10.00]\n").getBytes("GBK"));
        SongRecordActivityTest.singInto(500);
        ActivityController<SongRecordActivity> controller = SongRecordActivityTest.openRecorder(uuid);
        SongRecordActivity recorder = controller.get();
        SongRecordActivityTest.singFor(recorder, 500);

        // "clip a part" from the clip/correct menu, confirmed, opens the crop list
        recorder.findViewById(2131165924).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        options.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        CappellaActivityTest.clickButton(ShadowDialog.getLatestDialog(), 1);
        ShadowActivity.IntentForResult crop = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(11, crop.requestCode);
        assertEquals(crop.intent, shadowOf(recorder).getNextStartedActivity());
        controller.pause();

        CropListActivity list = Robolectric.buildActivity(CropListActivity.class, crop.intent).setup().get();
        // The first visit's crop tip closes with its 知道了, which keeps it from showing again.
        View tipRoot = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tipRoot.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tipRoot.layout(0, 0, 480, 800);
        TextView tipButton = (TextView) tipRoot.findViewById(R.id.crop_tip_button);
        assertEquals("知道了", tipButton.getText().toString());
        assertTrue(tipButton.getWidth() > 0 && tipButton.getHeight() > 0);
        tipButton.performClick();
        assertTrue(!PreferenceUtils.getInstance().getBoolean("crop_list_activity_tip", true));
        for (int i = 0; i < 100 && list.adapter.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(4, list.adapter.getCount());
        View decor = list.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // all four lines are chosen at first; the first comes too early to be sung from
        list.findViewById(R.id.titleMenuButton).performClick();
        assertEquals("第一句准备时间过短!", ShadowToast.getTextOfLatestToast());
        // dragging from the second line to the third picks those two
        TextView second = (TextView) list.listView.getChildAt(1).findViewById(R.id.lyric_line);
        assertEquals("the world so high", second.getText().toString());
        int rowHeight = second.getHeight();
        drag(list.listView, rowHeight * 3 / 2, rowHeight * 5 / 2);
        assertEquals(1, list.startIndex);
        assertEquals(2, list.endIndex);
        list.findViewById(R.id.titleMenuButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(5500, result.getIntExtra("startTime", 0));

        shadowOf(recorder).receiveResult(crop.intent, Activity.RESULT_OK, result);
        controller.resume();
        Intent next = CappellaActivityTest.waitForNext(recorder, 600);
        assertNotNull(next);
        assertEquals(RecordTuneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5500, next.getIntExtra("startRecordTime", 0));
        int end = next.getIntExtra("endRecordTime", 0);
        assertEquals(8500, end);
        long takeMs = (new File(CachePaths.recordTempDir + "recorder.wav").length() - 44) * 1000 / (44100 * 4);
        assertTrue("take " + takeMs, Math.abs(takeMs - (end - 5500)) < 300);
    }

    private static void drag(ListView view, int fromY, int toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
