package com.zendarel.voiceads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zendarel.voiceads.config.RequestType;
import com.zendarel.voiceads.videoad.VideoAdEventHandler;
import com.zendarel.voiceads.videoad.VideoAdInfo;
import com.zendarel.voiceads.videoad.VideoAdLoadListener;
import com.zendarel.voiceads.videoad.VideoAdLoader;
import com.zendarel.voiceads.videoad.VideoAdView;
import com.zendarel.voiceads.view.InterstitialAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import adserver.AdServer;

/** A host app's video ad and interstitial, driven through the ad SDK's public classes against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoAndInterstitialAdTest.PlayingVideoView.class)
public class VideoAndInterstitialAdTest {
    /** Robolectric's VideoView plays nothing: this one plays through a (shadow) MediaPlayer, whose clock is the looper's. */
    @Implements(VideoView.class)
    public static class PlayingVideoView extends ShadowVideoView {
        private final MediaPlayer player = new MediaPlayer();

        @Implementation
        protected void setVideoPath(String path) {
            try {
                player.setDataSource(path);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            player.prepareAsync();
        }

        @Implementation
        protected void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
            player.setOnPreparedListener(l);
        }

        @Implementation
        protected void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
            player.setOnCompletionListener(l);
        }

        @Implementation
        protected void setOnErrorListener(MediaPlayer.OnErrorListener l) {
            player.setOnErrorListener(l);
        }

        @Implementation
        protected void start() {
            player.start();
        }

        @Implementation
        protected void pause() {
            player.pause();
        }

        @Implementation
        protected boolean isPlaying() {
            return player.isPlaying();
        }

        @Implementation
        protected int getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Implementation
        protected int getDuration() {
            return player.getDuration();
        }

        @Implementation
        protected void seekTo(int ms) {
            player.seekTo(ms);
        }
    }

    private AdServer adServer;
    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final MIGUVideoAdListener listener = new MIGUVideoAdListener() {
        public void onAdReceive() { events.add("receive"); }
        public void onAdFailed(AdError error) { events.add("failed " + error.getErrorCode()); }
        public void onAdClose() { events.add("close"); }
        public void onAdExposure() { events.add("exposure"); }
        public void onAdClick() { events.add("click"); }
        public void onAdStartPlay() { events.add("start"); }
        public void onAdPlayComplete() { events.add("complete"); }
        public void onAdPlayProgress(int position, int duration) { events.add("progress " + position + "/" + duration); }
    };

    @Before
    public void startServer() throws Exception {
        adServer = AdServer.start(0);
        RequestType.serverBase = adServer.baseUrl();
        RequestType.serverUrl = RequestType.serverBase + "/ad/request";
        RequestType.reportUrl = RequestType.serverBase + "/ad/report";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        adServer.stop();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aVideoAdPlaysShowingItsTimeLeftAndCloses() throws Exception {
        adServer.videoUnits.add("video-unit");
        final AtomicReference<VideoAdInfo> loaded = new AtomicReference<VideoAdInfo>();
        new VideoAdLoader(activity, "video-unit", new VideoAdLoadListener() {
            public void onLoadSuccess(VideoAdInfo adInfo) { loaded.set(adInfo); }
            public void onLoadFailed(AdError error) { events.add("failed " + error.getErrorCode()); }
        }).load();
        idleUntil(() -> loaded.get() != null);
        final String adId = adServer.ads.keySet().iterator().next();
        assertEquals(adServer.baseUrl() + "/ad/video/" + adId + ".mp4", loaded.get().getUrl());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(loaded.get().getUrl()), new ShadowMediaPlayer.MediaInfo(10000, 0));

        VideoAdEventHandler handler = new VideoAdEventHandler();
        handler.setListener(listener);
        final VideoAdView[] video = new VideoAdView[1];
        // The host takes the ad off its screen when the SDK says it may go back.
        video[0] = new VideoAdView(activity, () -> {
            ((ViewGroup) video[0].getParent()).removeView(video[0]);
            video[0].pause();
            video[0].release();
            return true;
        }, handler, true);
        video[0].setCloseImageEnabled(true);
        video[0].setImageUrl(loaded.get().closeIcon);
        activity.setContentView(video[0]);
        video[0].play(loaded.get());
        idleUntil(() -> events.contains("start") && adServer.exposures.containsKey(adId));
        assertEquals(Integer.valueOf(1), adServer.exposures.get(adId));

        ViewGroup controls = (ViewGroup) video[0].getChildAt(1);
        final ImageView close = (ImageView) controls.getChildAt(0);
        TextView timeLeft = (TextView) controls.getChildAt(2);
        idleUntil(() -> close.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(timeLeft.getText().toString().endsWith("00:09"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(timeLeft.getText().toString().endsWith("00:06"));
        // Four seconds into the ten-second video (the player started a moment after the ticks).
        assertTrue(events.get(events.size() - 1).matches("progress (3\\d{3}|4000)/10000"));

        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("close", events.get(events.size() - 1));
        assertNull(video[0].getParent());
    }

    @Test
    public void anInterstitialOpensIsClickedAndCloses() throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        final InterstitialAdView ad = new InterstitialAdView(activity, container, "interstitial-unit", null);
        ad.setAdListener(listener);
        ad.loadAd();
        idleUntil(() -> shadowOf(ad).getLastLoadDataWithBaseURL() != null);
        final AdServer.Ad served = adServer.ads.values().iterator().next();
        assertEquals("INTERSTITIAL", served.kind);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("/ad/img/" + served.id + ".png"));
        // Robolectric's WebView draws nothing: the page reports itself loaded.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("receive", events.get(0));
        assertEquals(View.INVISIBLE, container.getVisibility());

        ad.showAd();
        idleUntil(() -> adServer.exposures.containsKey(served.id) && !adServer.reportsOf(0).isEmpty());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("exposure", events.get(1));
        final ImageView close = (ImageView) container.findViewWithTag("close_widget");
        idleUntil(() -> close.getDrawable() != null);

        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, adServer.baseUrl() + "/ad/landing/" + served.id);
        idleUntil(() -> adServer.clicks.containsKey(served.id) && events.contains("click"));
        assertEquals(Integer.valueOf(1), adServer.clicks.get(served.id));

        close.performClick();
        idleUntil(() -> events.contains("close") && !adServer.reportsOf(1).isEmpty());
        assertNull(container.getParent());
        assertEquals(served.id, adServer.reportsOf(1).get(0).get("adid"));
    }
}
