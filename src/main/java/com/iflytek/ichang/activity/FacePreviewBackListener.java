/*
 * Back click handler for FacePreviewActivity. It sets result code 0, Activity.RESULT_CANCELED,
 * with the starting intent and finishes, so the caller sees the preview as declined.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class FacePreviewBackListener implements View.OnClickListener {
    final FacePreviewActivity activity;

    FacePreviewBackListener(FacePreviewActivity facePreviewActivity) {
        this.activity = facePreviewActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setResult(0, this.activity.getIntent());
        this.activity.finish();
    }
}
