package com.iflytek.ichang.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The service's minute tick: a user away for over a week gets one reminder at the next reminder hour. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aTickAtTenSendsTheFirstReminderOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Local time is 10:01 now, and the app is in the background.
        long now = System.currentTimeMillis();
        long utcOfDay = now % (24 * 3600_000L);
        TimeZone.setDefault(new SimpleTimeZone((int) (10 * 3600_000L + 60_000L - utcOfDay), "ten"));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        PreferenceUtils.getAppPreferences().putLong("last_start_app_time", now - 8 * 24 * 3600_000L);
        PreferenceUtils.getAppPreferences().putInt("notify_start_app_time_count", 0);

        // The listener list is static: start it as a fresh process does.
        AppService.dataChangeListeners.clear();
        Robolectric.buildService(AppService.class).create();
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The reminder is kept as an unread system message (and shown as a notification).
        for (int i = 0; i < 100 && reminders() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, reminders());
        assertEquals(1, PreferenceUtils.getAppPreferences().getInt("notify_start_app_time_count", 0));

        // The next tick in the same window sends no second one.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reminders());
    }

    private static int reminders() {
        return DatabaseUtils.instance.count(PushMessageEntity.class, "type=? and alert=?",
                new String[] {"system", "你都几天没有唱歌了，不想来放松一下吗？"});
    }
}
