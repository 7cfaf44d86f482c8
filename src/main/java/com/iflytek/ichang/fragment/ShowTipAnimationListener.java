package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Show animation of the new-dynamics tip: the tip stays visible once it has come in.
 */
final class ShowTipAnimationListener implements Animation.AnimationListener {
    final DynamicFragment fragment;

    ShowTipAnimationListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.newDynamicTip.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.newDynamicTip.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        fragment.newDynamicTip.setVisibility(View.VISIBLE);
    }
}
