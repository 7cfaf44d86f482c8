package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hide animation of the new-dynamics tip: the tip is gone once it has faded out.
 */
final class HideTipAnimationListener implements Animation.AnimationListener {
    final DynamicFragment fragment;

    HideTipAnimationListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.newDynamicTip.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.newDynamicTip.clearAnimation();
        fragment.newDynamicTip.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        fragment.newDynamicTip.setVisibility(View.VISIBLE);
    }
}
