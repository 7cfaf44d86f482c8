/*
 * Animation listener for BigPhotoActivity's closing transition. Only the end callback acts: it
 * finishes the activity without animation.
 */
package com.iflytek.ichang.activity;

import android.view.animation.Animation;

//过度效果回调处理器
final class TransitionListener implements Animation.AnimationListener {
    TransitionListener(final BigPhotoActivity activity) {
        this.activity = activity;
    }

    final BigPhotoActivity activity;

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        activity.finishWithoutAnimation();
        // Zero enter and exit animations stop the system transition from playing on top of the one
        // just finished.
        activity.overridePendingTransition(0, 0);
        // Cleared last, so the animating flag stays set until the activity is already finishing.
        activity.animating = false;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
