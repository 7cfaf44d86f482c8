package com.iflytek.ichang.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.ichang.im.push.PushCallback;
import com.iflytek.ihou.chang.app.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push log screen of a debug build: pushes written so far, then each new one as it comes. */
@RunWith(RobolectricTestRunner.class)
public class PushLogActivityTest {
    @After
    public void releaseBuild() {
        AppConfig.debugMode = false;
    }

    @Test
    public void showsTheLoggedPushesThenAppendsNewOnes() throws Exception {
        AppConfig.debugMode = true;
        PushCallback callback = new PushCallback();
        callback.onNotifyData(0, "{\"alert\":\"first push\"}".getBytes("UTF-8"));

        PushLogActivity activity = Robolectric.buildActivity(PushLogActivity.class).setup().get();
        for (int i = 0; i < 100 && !activity.logView.getText().toString().contains("first push"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String log = activity.logView.getText().toString();
        assertTrue(log, log.startsWith("aoe_appid:"));
        assertTrue(log, log.contains("first push"));

        callback.onNotifyData(0, "{\"alert\":\"second push\"}".getBytes("UTF-8"));
        assertTrue(activity.logView.getText().toString().endsWith("second push\"}\r\n"));
    }
}
