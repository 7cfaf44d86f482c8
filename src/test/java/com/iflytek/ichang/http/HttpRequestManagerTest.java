package com.iflytek.ichang.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.SplashPicInfo;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** A request goes signed and encrypted to the server, and its answer comes back to the screen's callback. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {
    private AppServer server;
    private ApiResponse answer;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private VolleyError error;

    private ApiResponse send(ApiRequest request) throws InterruptedException {
        answer = null;
        HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError e, ApiResponse hr) {
                error = e;
                answer = hr;
            }
        });
        for (int i = 0; i < 200 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(answer);
        return answer;
    }

    @Test
    public void answerBodyReachesTheCallback() throws Exception {
        server.state.splashPic = new JSONObject();
        server.state.splashPic.put("uuid", "p1");
        server.state.splashPic.put("posterAndroid", "http://127.0.0.1/p1.png");

        ApiResponse hr = send(new ApiRequest(ApiUrls.splashPicApi));

        assertTrue(hr.result.isSuccess());
        assertEquals("http://127.0.0.1/p1.png", hr.result.getBody(SplashPicInfo.class).posterAndroid);
    }

    @Test
    public void parametersArriveDecryptedAndNoDataIsToldApart() throws Exception {
        ApiRequest click = new ApiRequest(ApiUrls.reportSplashClickApi);
        click.putString("uuid", "p2");
        assertTrue(send(click).result.isSuccess());
        assertEquals("p2", server.state.splashClicks.get(0));

        ApiResponse none = send(new ApiRequest(ApiUrls.splashPicApi));
        assertFalse(none.result.isSuccess());
        assertTrue(none.result.isNotData());
    }

    @Test
    public void serverDownReportsTheErrorOrFallsBackToTheCachedAnswer() throws Exception {
        server.state.splashPic = new JSONObject();
        server.state.splashPic.put("posterAndroid", "http://127.0.0.1/cached.png");
        ApiRequest cached = new ApiRequest(ApiUrls.splashPicApi);
        cached.setEncrypted(true);
        assertTrue(send(cached).result.isSuccess());
        server.stop();

        ApiResponse down = send(new ApiRequest(ApiUrls.reportSplashClickApi));
        assertNotNull(error);
        assertFalse(down.result.isSuccess());

        ApiRequest again = new ApiRequest(ApiUrls.splashPicApi);
        again.setEncrypted(true);
        ApiResponse fallback = send(again);
        assertTrue(fallback.fromCache);
        assertEquals("http://127.0.0.1/cached.png", fallback.result.getBody(SplashPicInfo.class).posterAndroid);
    }
}
