/*
 * Rotates the crop image 90 degrees clockwise on click, unless the activity is finishing.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Rotate right.
 */
final class RotateRightClickListener implements View.OnClickListener {
    final CropImageActivity activity;
    RotateRightClickListener(CropImageActivity cropImageActivity) {
        activity = cropImageActivity;
    }


    @Override
    public final void onClick(View view) {
        if (!activity.isFinishing()) {
            // A positive angle turns right.
            activity.cropView.rotate(90);
        }
    }
}
