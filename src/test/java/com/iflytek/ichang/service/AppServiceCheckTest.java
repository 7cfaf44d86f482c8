package com.iflytek.ichang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.ichang.activity.PlayTestSupport;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.concurrent.Callable;

import appserver.AppServer;

/** The service's checks against the server: the minute tick sets the app's clock by the server's and fetches the count of new dynamics; the start uploads the push token. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceCheckTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        // The preferences object outlives the test's application: the clock offset must not reach the next test.
        PreferenceUtils.getInstance().remove("service_time_bad");
        server.stop();
    }

    @Test
    public void theTickSyncsTheClockWithTheServerAndCountsTheNewDynamicsOfTheFollowed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // The server's clock is an hour ahead; since the user's last look a minute ago, a followed user wrote twice.
        server.clockAhead = 3600;
        PreferenceUtils.getInstance().putString("last_dynamics_update_time", String.valueOf(System.currentTimeMillis() / 1000L - 60));
        server.state.feed.addUser(7, "我", "token7");
        server.state.feed.addUser(8, "阿林", "token8");
        server.state.feed.addUser(9, "路人", "token9");
        server.state.feed.follow(7, 8);
        server.state.feed.addDynamic(8, "mv", "新歌", null);
        server.state.feed.addDynamic(9, "mv", "别人的歌", null);
        server.state.feed.addDynamic(8, "photo", "新照片", null);
        PlayTestSupport.logIn(server, 7, "我");

        AppService.dataChangeListeners.clear();
        ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();
        // The first tick's count request is refused for its time; the app asks the server's time and keeps the difference.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(waitFor(() -> PreferenceUtils.getInstance().getLong("service_time_bad", 0) != 0));
        assertEquals(3600, PreferenceUtils.getInstance().getLong("service_time_bad", 0), 2);
        assertEquals(-1, PreferenceUtils.getInstance().getInt("new_dynamics_count", -1));

        // The service starts again (its checks wait a minute between runs); the next tick's request goes
        // through on the set clock: two new dynamics.
        service.destroy();
        Robolectric.buildService(AppService.class).create();
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(waitFor(() -> PreferenceUtils.getInstance().getInt("new_dynamics_count", -1) != -1));
        assertEquals(2, PreferenceUtils.getInstance().getInt("new_dynamics_count", -1));
    }

    @Test
    public void theServiceStartedUploadsThePushTokenOnceForTheUser() throws Exception {
        PlayTestSupport.logIn(server, 7, "我");
        Robolectric.buildService(AppService.class).create().startCommand(0, 1);
        // The push service gives the device's token; the app keeps it and sends it for the user.
        assertTrue(waitFor(() -> server.state.play.pushTokens.containsKey(7L)));
        String token = PreferenceUtils.getInstance().getString("push_token_info");
        assertEquals(token, server.state.play.pushTokens.get(7L));
        assertTrue(waitFor(() -> (token + "_7").equals(PreferenceUtils.getInstance().getString("upload_push_token"))));

        // The same token for the same user is not sent again.
        server.calls.clear();
        AppService.uploadPushToken();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!server.calls.contains("cmccToken"));
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
