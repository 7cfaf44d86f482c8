/*
 * Starts the bounce animation on the home entry tip; TipShowListener posts this task on the tip
 * view 300 ms after showing the tip.
 */
package com.iflytek.ichang.items;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.ichang.R;

final class TipAnimateTask implements Runnable {
    final HomeEntryItem owner;

    TipAnimateTask(HomeEntryItem item) {
        owner = item;
    }

    @Override
    public final void run() {
        Animation anim = AnimationUtils.loadAnimation(owner.tipView.getContext(), R.anim.top_bounce_anim);
        owner.tipView.startAnimation(anim);
    }
}
