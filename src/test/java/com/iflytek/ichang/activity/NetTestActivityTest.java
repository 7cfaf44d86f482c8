package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** The net test screen downloads the stand-in's test file, logs ping and speed, and reports the result. */
@RunWith(RobolectricTestRunner.class)
public class NetTestActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        System.setProperty("nettest.host", server.baseUrl().substring("http://".length()));
    }

    @After
    public void stopServer() {
        System.clearProperty("nettest.host");
        server.stop();
    }

    @Test
    public void aTestOnMobileDataAsksFirstThenLogsAndReportsTheDownload() throws Exception {
        server.state.find.speedTestSize = 300 * 1024;
        NetTestActivity activity = Robolectric.buildActivity(NetTestActivity.class).setup().get();
        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's network is mobile data: the traffic warning comes first; "继续" starts the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.dialog_buttons)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在进行网络检测", activity.startButton.getText().toString());
        for (int i = 0; i < 200 && (!activity.startButton.isEnabled() || server.state.feedback.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String log = activity.resultText.getText().toString();
        assertTrue(log, log.contains("ping media.example ") && log.contains("下载速度："));
        JSONObject report = server.state.feedback.get(0);
        assertEquals("NET_SPEED", report.getString("type"));
        assertEquals(300 * 1024, report.getLongValue("downloadSize"));
    }

    @Test
    public void withoutANetworkNothingStarts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NetTestActivity activity = Robolectric.buildActivity(NetTestActivity.class).setup().get();
        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.startButton.isEnabled());
    }
}
