package com.iflytek.ichang.im.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.service.AppService;

/**
 * A repeating alarm (every 5 minutes) that keeps the app service alive and, for a signed-in user,
 * the IM connection up.
 */
public final class ClockTimerReceiver extends BroadcastReceiver {
    private static final long INTERVAL = 5 * 60 * 1000L;

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, ClockTimerReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void scheduleAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL,
                alarmIntent(context));
    }

    public static void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppService.start(context);
        if (UserManager.getInstance().isLogin()) {
            ImManager.getInstance().start();
            ImManager.getInstance().reconnect();
        }
    }
}
