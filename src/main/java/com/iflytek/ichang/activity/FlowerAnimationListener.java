package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Flower animation of {@link WorksDetailsActivity}: the flowers leave the screen when it ends.
 */
final class FlowerAnimationListener implements Animation.AnimationListener {
    final WorksDetailsActivity activity;

    FlowerAnimationListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        activity.flowerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.flowerView.setVisibility(View.GONE);
    }
}
