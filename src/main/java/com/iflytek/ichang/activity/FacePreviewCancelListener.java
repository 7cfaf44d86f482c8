/*
 * Cancel click handler for FacePreviewActivity. It returns the starting intent with result code 0,
 * Activity.RESULT_CANCELED, and finishes, exactly as the back listener does.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class FacePreviewCancelListener implements View.OnClickListener {
    final FacePreviewActivity activity;

    FacePreviewCancelListener(FacePreviewActivity facePreviewActivity) {
        this.activity = facePreviewActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setResult(0, this.activity.getIntent());
        this.activity.finish();
    }
}
