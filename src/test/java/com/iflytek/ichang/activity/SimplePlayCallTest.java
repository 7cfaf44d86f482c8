package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.player.pcm.PlayState;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ihou.chang.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A works of one's own playing on its play page: a ringing call pauses it and the call's end plays it on. */
@RunWith(RobolectricTestRunner.class)
public class SimplePlayCallTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aRingingCallPausesTheWorksAndItsEndPlaysItOn() throws Exception {
        SimplePlayActivity page = playingPage();

        ShadowTelephonyManager phone = phone();
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayState.pause, page.mediaPlayer.getState());
        // The button shows the player's state: 播放 while the call holds it, 暂停 once it plays on.
        ImageView button = (ImageView) page.findViewById(R.id.play_pause_button);
        assertEquals(R.drawable.btn_play_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayState.playing, page.mediaPlayer.getState());
        assertEquals(R.drawable.btn_playes_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCallsEndLeavesAWorksPausedByTheUserPaused() throws Exception {
        SimplePlayActivity page = playingPage();
        page.findViewById(R.id.play_pause_button).performClick();
        assertEquals(PlayState.pause, page.mediaPlayer.getState());

        ShadowTelephonyManager phone = phone();
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayState.pause, page.mediaPlayer.getState());
    }

    /** One's own works, opened on its play page and playing. */
    private SimplePlayActivity playingPage() throws Exception {
        Works works = new Works();
        works.localPath = folder.getRoot().getPath() + "/";
        works.resNo = "r1";
        works.workName = "我的歌";
        writeWav(new File(folder.getRoot(), "r1.pcm"), 8000, 60);
        Robolectric.buildService(AppService.class).create();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimplePlayActivity.start(caller, works);
        final SimplePlayActivity page = Robolectric.buildActivity(SimplePlayActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(PlayTestSupport.waitFor(() -> page.mediaPlayer.getState() == PlayState.playing));
        return page;
    }

    private static ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
    }

    /** A silent 16-bit mono WAV of the given length. */
    private static void writeWav(File file, int rate, int seconds) throws Exception {
        int data = rate * 2 * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[data]);
        }
    }
}
