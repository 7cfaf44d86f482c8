package com.iflytek.ichang.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home screen broadcasts: the player stopped or finished (the playing icon stops) and the
 * new-dynamics timer (the badges are refreshed).
 */
final class DynamicsReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    DynamicsReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("dynamic_notify_timer".equals(action)) {
            activity.uiHandler.sendEmptyMessage(3);
        } else {
            HomeActivity.showPlayingState(activity, false);
        }
    }
}
