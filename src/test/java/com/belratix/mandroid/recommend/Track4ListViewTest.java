package com.belratix.mandroid.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.recommend.view.Track4ListView;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

import trackserver.TrackServer;

/**
 * The tracking SDK's recommendation view in a host app: it lists the data server's recommendations,
 * and a tap is recorded by the server's link. Own sandbox, as TrackTest: the SDK's singletons keep
 * the first application they see.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belratix.mandroid")
public class Track4ListViewTest {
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
    public void aHostAppsRecommendationViewListsTheServersItemsAndATapIsRecorded() throws Exception {
        server.recommend("歌词助手", 4, "http://apps.example/lyrics");
        server.recommend("节拍器", 3, "http://apps.example/metronome");
        // A host app: the SDK started, its recommendation view on a screen with the focus.
        Track.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
        Track4ListView view = new Track4ListView(host.get(), null);
        host.get().setContentView(view);
        host.start().resume().visible();
        // The window shows (Robolectric leaves an activity's window hidden to its views), then gets the focus.
        host.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        host.windowFocusChanged(true);
        ListView list = (ListView) view.getChildAt(0);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("节拍器", ((TextView) row.findViewById(R.id.recom_list_row_title)).getText().toString());

        // A tap opens the item's link; the browser following it has the server record the tap and lead on.
        row.performClick();
        Intent browser = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        HttpURLConnection link = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        link.setInstanceFollowRedirects(false);
        assertEquals(302, link.getResponseCode());
        assertEquals("http://apps.example/metronome", link.getHeaderField("Location"));
        assertEquals(1, server.clicks.size());
        assertEquals("r2", server.clicks.get(0).getString("itemid"));
        assertEquals(Track.getUuid(), server.clicks.get(0).getString("uuid"));
    }
}
