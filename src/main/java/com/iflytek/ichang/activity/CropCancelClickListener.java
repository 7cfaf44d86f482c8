/*
 * Leaves the crop screen without a result by setting RESULT_CANCELED and then finishing.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.view.View;

/**
 * Cancels cropping.
 */
final class CropCancelClickListener implements View.OnClickListener {
    final CropImageActivity activity;
    CropCancelClickListener(CropImageActivity cropImageActivity) {
        activity = cropImageActivity;
    }


    @Override
    public final void onClick(View view) {
        // The result must be set before finish, so the caller receives the cancel code.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
