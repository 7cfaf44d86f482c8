/*
 * File upload callback for the register poster that moves both outcomes onto the activity's
 * handler. An error code goes to ShowErrorDialogRunnable and a success body goes to
 * PosterLoadRunnable.
 */
package com.iflytek.ichang.activity;

import android.os.Handler;

import com.iflytek.ichang.upload.file.FileUploadCallback;

/**
 * Posts the poster upload result to the activity's handler.
 */
final class UploadStatusListener implements FileUploadCallback {
    final CompleteRegisterActivity activity;
    UploadStatusListener(CompleteRegisterActivity completeRegisterActivity) {
        activity = completeRegisterActivity;
    }

    @Override
    public final void onError(final int errCode) {
        // The callback may run on an upload thread, so the UI work is posted to the handler.
        Handler handler = activity.handler;
        Runnable dialogRunnable = new ShowErrorDialogRunnable(this, errCode);
        handler.post(dialogRunnable);
    }

    @Override
    public final void onSuccess(String responseBody) {
        // The raw response body is passed unparsed; PosterLoadRunnable reads it.
        activity.handler.post(new PosterLoadRunnable(this, responseBody));
    }
}
