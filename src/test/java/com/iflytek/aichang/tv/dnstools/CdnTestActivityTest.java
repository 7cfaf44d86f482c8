package com.iflytek.aichang.tv.dnstools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.SimpleResolver;

import appserver.AppServer;

/** The CDN test probes the app server, then looks its host up and traces the route to it. */
@RunWith(RobolectricTestRunner.class)
public class CdnTestActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        // Name lookups go to this machine only.
        SimpleResolver resolver = new SimpleResolver("127.0.0.1");
        resolver.setTimeout(0, 200);
        Lookup.setDefaultResolver(resolver);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theChainProbesTheServerAndEndsWithTheRouteTrace() throws Exception {
        // The main thread stays free while the work thread runs, as on a device.
        CdnTestActivity activity = Robolectric.buildActivity(CdnTestActivity.class).create().start().get();
        for (int i = 0; i < 1000 && !"uploading info".equals(activity.statusView.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("uploading info", activity.statusView.getText().toString());
        String http = activity.httpView.getText().toString();
        assertTrue(http, http.contains("url:" + ApiUrls.getApiUrl() + "\nResponseCode :  200"));
        assertTrue(http, http.contains("ip: 127.0.0.1"));
        assertTrue(activity.traceView.getText().toString().startsWith("url:  127.0.0.1\n"));
        assertEquals("[127.0.0.1]", activity.urls.toString());
    }
}
