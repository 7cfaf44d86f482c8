package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.iflytek.ichang.views.MvPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import appserver.AppServer;

/** The full-screen MV page plays the MV's video it is given, pauses while away and plays on when back. */
@RunWith(RobolectricTestRunner.class)
public class MvFullPlayActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        server.state.play.media.put("mv1.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMvPlaysFullScreenAndPausesWhileThePageIsAway() {
        String video = server.baseUrl() + "/media/mv1.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MvFullPlayActivity.class)
                .putExtra("uuid", "mv1").putExtra("mvPath", video);
        ActivityController<MvFullPlayActivity> page = Robolectric.buildActivity(MvFullPlayActivity.class, intent).setup();
        MvPlayerView player = (MvPlayerView) page.get().findViewById(com.iflytek.ihou.chang.R.id.id_7f070102);
        ShadowVideoView video0 = shadowOf((VideoView) player.getChildAt(0));
        assertEquals(video, video0.getVideoPath());
        assertEquals(ShadowVideoView.START, video0.getCurrentVideoState());

        page.pause();
        assertEquals(ShadowVideoView.PAUSE, video0.getCurrentVideoState());
        page.resume();
        assertEquals(ShadowVideoView.START, video0.getCurrentVideoState());
    }
}
