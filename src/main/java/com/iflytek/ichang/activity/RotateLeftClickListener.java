/*
 * Rotates the crop image 90 degrees counterclockwise on click, unless the activity is finishing.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Rotate left.
 */
final class RotateLeftClickListener implements View.OnClickListener {
    final CropImageActivity activity;
    RotateLeftClickListener(CropImageActivity cropImageActivity) {
        activity = cropImageActivity;
    }


    @Override
    public final void onClick(View view) {
        if (!activity.isFinishing()) {
            // A negative angle turns left.
            activity.cropView.rotate(-90);
        }
    }
}
