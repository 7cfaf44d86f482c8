package com.iflytek.ichang.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ichang.activity.main.HomeActivity;

import java.io.Serializable;

/**
 * A tap on one of the app's message notifications ("com.iflytek.ichang.im.AppNotification",
 * extra "data": the message kind). The app is brought up and the command is kept until the home
 * screen resumes and flushes it: the home screen then opens on the screen of that kind.
 * testMode selects the push test app ids.
 */
public final class AoiReceiver2 extends BroadcastReceiver {
    public static boolean testMode = false;

    private static Bundle pendingCommand;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle command = new Bundle();
        command.putString("guide_action_from", "guid_notification_action");
        Serializable type = intent.getSerializableExtra("data");
        if (type != null) {
            command.putSerializable("data", type);
        }
        synchronized (AoiReceiver2.class) {
            pendingCommand = command;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }

    /** Runs the kept command, if any, once: the home screen opens with it. */
    public static void flushPendingCommand(Context context) {
        Bundle command;
        synchronized (AoiReceiver2.class) {
            command = pendingCommand;
            pendingCommand = null;
        }
        if (command != null) {
            HomeActivity.startNewTask(context, command);
        }
    }
}
