/*
 * Confirm click handler for FacePreviewActivity. It returns the starting intent with result code
 * -1, Activity.RESULT_OK, and finishes the preview screen.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class FacePreviewConfirmListener implements View.OnClickListener {
    final FacePreviewActivity activity;

    FacePreviewConfirmListener(FacePreviewActivity facePreviewActivity) {
        this.activity = facePreviewActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setResult(-1, this.activity.getIntent());
        this.activity.finish();
    }
}
