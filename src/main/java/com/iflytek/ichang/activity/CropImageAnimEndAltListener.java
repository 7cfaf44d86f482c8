/*
 * Animation listener for CropImageActivity that chains animations. When an animation ends and the
 * activity's finishAfterAnim flag is false, it starts zoomOutAnim on cropImageView; otherwise it
 * hands control to CropImageActivity.onCropAnimationEnd.
 */
package com.iflytek.ichang.activity;

import android.view.animation.Animation;

final class CropImageAnimEndAltListener implements Animation.AnimationListener {
    final CropImageActivity activity;

    CropImageAnimEndAltListener(CropImageActivity cropImageActivity) {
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
        // finishAfterAnim is read again at every end event, so setting it while an animation runs
        // stops the chain after that animation.
        if (!this.activity.finishAfterAnim) {
            this.activity.cropImageView.startAnimation(this.activity.zoomOutAnim);
        } else {
            CropImageActivity.onCropAnimationEnd(this.activity, this.activity);
        }
    }
}
