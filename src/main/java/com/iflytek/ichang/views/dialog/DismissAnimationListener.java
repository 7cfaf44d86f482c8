package com.iflytek.ichang.views.dialog;

import android.view.animation.Animation;

/**
 * Closes the flower dialog once its leaving animation has run.
 */
final class DismissAnimationListener implements Animation.AnimationListener {

    final GiveFlowerDialog dialog;

    DismissAnimationListener(GiveFlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        GiveFlowerDialog.dismissDirectly(dialog);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
