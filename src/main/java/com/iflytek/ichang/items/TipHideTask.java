/*
 * Ends the home entry tip five seconds after it appears by stopping its animation and hiding it,
 * then stores false so later HomeEntryItem inflations skip the tip.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.utils.PreferenceUtils;

final class TipHideTask implements Runnable {
    final TipShowListener listener;

    TipHideTask(TipShowListener showListener) {
        listener = showListener;
    }

    @Override
    public final void run() {
        listener.owner.tipView.clearAnimation();
        listener.owner.tipView.setVisibility(View.GONE);
        PreferenceUtils.getInstance().putBoolean("home_activity_tip_boolean", false);
    }
}
