/*
 * Animation listener for CropImageActivity. When an animation ends and finishAfterAnim is false,
 * it starts zoomInAnim on cropImageView; otherwise it calls CropImageActivity.onCropAnimationEnd.
 */
package com.iflytek.ichang.activity;

import android.view.animation.Animation;

final class CropImageAnimEndListener implements Animation.AnimationListener {
    final CropImageActivity activity;

    CropImageAnimEndListener(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag is checked only when an animation ends, so a change takes effect after the
        // current animation finishes.
        if (!this.activity.finishAfterAnim) {
            this.activity.cropImageView.startAnimation(this.activity.zoomInAnim);
        } else {
            CropImageActivity.onCropAnimationEnd(this.activity, this.activity);
        }
    }
}
