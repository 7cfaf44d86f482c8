package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of {@link ChallengeResultActivity}'s gold animation: hides the animated layer.
 */
final class GoldAnimationListener implements Animation.AnimationListener {

    final ChallengeResultActivity activity;

    GoldAnimationListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.animatedLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
