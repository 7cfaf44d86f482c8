package com.iflytek.ihou.chang.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.zendarel.voiceads.config.RequestType;
import com.zendarel.voiceads.view.FullScreenAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import adserver.AdServer;
import appserver.AppServer;

/** The splash asks the ad server for a full-screen ad, shows it, and moves on when it is skipped. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private AppServer server;
    private AdServer adServer;

    @Before
    public void startServers() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        adServer = AdServer.start(0);
        RequestType.serverBase = adServer.baseUrl();
        RequestType.serverUrl = RequestType.serverBase + "/ad/request";
        RequestType.reportUrl = RequestType.serverBase + "/ad/report";
    }

    @After
    public void stopServers() {
        server.stop();
        adServer.stop();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Opens the splash with no saved city and runs it until the ad from the stand-in is shown. */
    private SplashActivity openSplashWithAd() throws Exception {
        // No saved city: the splash waits for the location (5 s timeout) meanwhile.
        PreferenceUtils.getInstance().putBoolean("splash_guide_shown", true);
        PreferenceUtils.getInstance().remove(UserAddress.class.getName());
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        idleUntil(() -> activity.fullScreenAd != null
                && shadowOf(activity.fullScreenAd).getLastLoadDataWithBaseURL() != null);
        final FullScreenAdView ad = activity.fullScreenAd;
        assertEquals(1, adServer.ads.size());
        final AdServer.Ad served = adServer.ads.values().iterator().next();
        assertEquals("FULLSCREEN", served.kind);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, served.width);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("/ad/img/" + served.id + ".png"));

        // Robolectric's WebView draws nothing: the page reports itself loaded.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, null);
        idleUntil(() -> adServer.exposures.containsKey(served.id) && activity.adHandler.hasMessages(1));
        assertEquals(View.VISIBLE, ((View) ad.getParent()).getVisibility());
        assertEquals(Integer.valueOf(1), adServer.exposures.get(served.id));
        // While the ad is on screen the splash stays.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return activity;
    }

    @Test
    public void splashShowsTheFullScreenAdAndMovesOnWhenSkipped() throws Exception {
        SplashActivity activity = openSplashWithAd();
        String adId = adServer.ads.keySet().iterator().next();

        final ImageView skip = (ImageView) activity.getWindow().getDecorView().findViewWithTag("close_widget");
        // The skip button shows the icon the ad server gave.
        idleUntil(() -> skip.getDrawable() != null);
        assertNotNull(skip.getDrawable());
        skip.performClick();
        Intent next = SplashActivityTest.waitForNextScreen(activity);
        assertNotNull(next);
        assertEquals("com.iflytek.ichang.activity.main.SelectCityActivity", next.getComponent().getClassName());
        idleUntil(() -> !adServer.reportsOf(1).isEmpty());
        assertEquals(adId, adServer.reportsOf(1).get(0).get("adid"));
    }

    @Test
    public void theAdClosesByItselfAfterItsDuration() throws Exception {
        SplashActivity activity = openSplashWithAd();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The reply gave 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(SplashActivityTest.waitForNextScreen(activity));
        assertTrue(adServer.reportsOf(1).isEmpty());
    }

    @Test
    public void tappingAnAppAdDownloadsTheAppsPackage() throws Exception {
        adServer.downloadAds = true;
        SplashActivity activity = openSplashWithAd();
        final String adId = adServer.ads.keySet().iterator().next();
        FullScreenAdView ad = activity.fullScreenAd;

        // A tap on the ad's link in its page.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, adServer.baseUrl() + "/ad/landing/" + adId);
        final File apk = new File(activity.getExternalFilesDir("voiceads_download"), adId + ".apk");
        idleUntil(() -> apk.length() == AdServer.appPackage(adId).length);
        assertArrayEquals(AdServer.appPackage(adId), Files.readAllBytes(apk.toPath()));
        assertEquals(Integer.valueOf(1), adServer.appDownloads.get(adId));
        assertEquals(Integer.valueOf(1), adServer.clicks.get(adId));
    }
}
