package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import appserver.AccountState;
import appserver.FindState;

/** Scanning a KTV box's code: the camera's frame is decoded, the server names the box, and I am bound to it. */
@RunWith(RobolectricTestRunner.class)
public class CodeScanActivityTest extends AccountTestBase {

    /**
     * A camera frame (NV21) showing the text as the stand-in decoder's bar code across the scan
     * box: light ground, a dark-light-dark guard, then 8 modules a character. Upright pixel
     * (col, row) is the frame's ((height - 1 - col) * width + row), as the frame turns upright.
     */
    static byte[] frameShowing(String text, int width, int height, int left, int top, int boxWidth, int boxHeight) {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 200);
        if (boxWidth <= 0 || boxHeight <= 0) {
            left = 0;
            top = 0;
            boxWidth = height;
            boxHeight = width;
        }
        StringBuilder bits = new StringBuilder("101");
        for (char c : text.toCharArray()) {
            bits.append(String.format("%8s", Integer.toBinaryString(c)).replace(' ', '0'));
        }
        int module = Math.max(1, boxWidth / (bits.length() + 8));
        int start = left + 4 * module;
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                for (int col = start + i * module; col < start + (i + 1) * module; col++) {
                    for (int row = top; row < top + boxHeight; row++) {
                        frame[(height - 1 - col) * width + row] = 20;
                    }
                }
            }
        }
        return frame;
    }

    /** The scanner's surface is made, and its camera sees the text across the scanner's box. */
    public static void showCamera(SurfaceView surface, com.zbar.lib.c.d scanner, String text) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = com.zbar.lib.b.c.a().d();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameShowing(text, size.width, size.height, scanner.g(), scanner.k(), scanner.l(), scanner.m()));
    }

    /** Opens the scanner past its help panel, shows the camera the code and runs until the screen closes. */
    private CodeScanActivity scan(String text) throws Exception {
        PreferenceUtils.getInstance().putBoolean("is_skip_remind", false);
        // As the find page's scan entry opens it; the help panel comes first.
        final CodeScanActivity scan = Robolectric.buildActivity(CodeScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CodeScanActivity.class)).setup().get();
        scan.findViewById(R.id.code_scan_remind_ok).performClick();
        showCamera((SurfaceView) scan.findViewById(R.id.code_scan_surface), scan, text);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.isFinishing();
            }
        });
        return scan;
    }

    @Test
    public void theScannedBoxCodeBindsMeToTheBox() throws Exception {
        AccountState.Account me = loginAs("13800000031", "secret31", "me");
        JSONObject box = server.state.find.addBoxCode("KTV-7781", "box-7781");
        JSONObject other = server.state.find.addBoxCode("KTV-1234", "box-1234");

        scan("KTV-7781");
        assertEquals(LSKTVActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals(Arrays.asList(me.id), FindState.boxUsers(box));
        assertTrue(FindState.boxUsers(other).isEmpty());
    }

    @Test
    public void anUnknownCodeShowsTheCodesExpiredMessage() throws Exception {
        loginAs("13800000032", "secret32", "me");
        server.state.find.addBoxCode("KTV-7781", "box-7781");

        scan("KTV-0000");
        assertEquals("二维码已过期", ShadowToast.getTextOfLatestToast());
    }
}
