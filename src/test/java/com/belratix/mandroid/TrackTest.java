package com.belratix.mandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.iflytek.ichang.activity.PushLogActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import trackserver.TrackServer;

/**
 * Page visits tracked while offline are kept in the offline store and sent to the data server
 * when Wi-Fi connects (not when a mobile network does). Own sandbox: the SDK's singletons keep the first application they see.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belratix.mandroid")
public class TrackTest {
    private TrackServer server;

    @Before
    public void startServer() throws Exception {
        server = TrackServer.start(0);
        System.setProperty("mandroid.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        Track.k();
        server.stop();
    }

    @Test
    public void pageVisitsTrackedOfflineAreSentWhenWifiConnects() throws Exception {
        // A device with a mounted SD card with room, and no network.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        ActivityController<PushLogActivity> screen = Robolectric.buildActivity(PushLogActivity.class).setup();
        screen.pause();
        File store = new File(Environment.getExternalStorageDirectory(), "mandroid/mydata.bin");
        for (int i = 0; i < 100 && store.length() == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(store.length() > 0);
        assertTrue(server.events.isEmpty());

        // A mobile network coming up sends nothing: only Wi-Fi does.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(server.events.isEmpty());
        assertTrue(store.length() > 0);

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 100 && server.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<JSONObject> visits = server.eventsOfType("ACT_USEAGE");
        assertEquals(1, visits.size());
        assertEquals(PushLogActivity.class.getName(), visits.get(0).getString("page"));
        assertEquals(Track.getUuid(), visits.get(0).getString("uuid"));
        // Reading the store for the send empties it.
        assertEquals(0, store.length());
    }
}
