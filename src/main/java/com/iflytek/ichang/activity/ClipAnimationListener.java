package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slide of the clip hint of {@link RingtoneEditActivity}: once the user has moved the clip, the
 * next repeat takes the hint shadow away.
 */
final class ClipAnimationListener implements Animation.AnimationListener {
    final RingtoneEditActivity activity;

    ClipAnimationListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        if (!activity.firstRun) {
            activity.shadowView.clearAnimation();
            activity.shadowView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!activity.firstRun) {
            activity.shadowView.setVisibility(View.GONE);
        }
    }
}
