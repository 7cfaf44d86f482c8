/*
 * Runs the crop screen's UI steps from messages posted to a looper. Message 257 shows the bitmap
 * and schedules 260 after 200 ms. Message 261 refreshes the view, 258 shows a progress dialog, 259
 * dismisses it and 260 calls onCropFinished.
 */
package com.iflytek.ichang.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Crop handler.
 */
final class CropImageHandler extends Handler {
    final CropImageActivity activity;
    CropImageHandler(CropImageActivity cropImageActivity, Looper looper) {
        super(looper);
        activity = cropImageActivity;
    }


    /**
     * dispatchMessage is overridden, so the finishing check runs before every message, including
     * posted Runnables.
     */
    @Override
    public final void dispatchMessage(Message msg) {
        // If activity has finished, return directly
        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 257: {
                activity.cropView.setImageBitmap(activity.bitmap);
                // The finish step waits 200 ms after the bitmap is set, so the view can take the
                // image first.
                activity.handler.sendMessageDelayed(activity.handler.obtainMessage(260), 200);
                break;
            }
            case 261: {
                CropImageActivity.refreshCropView(activity, activity);
                break;
            }
            case 258: {
                String msgBody = (String)msg.obj;
                // msg.obj must hold the dialog text as a String; the dialog is indeterminate and
                // cannot be cancelled.
                activity.progressDialog = ProgressDialog.show(activity, "", msgBody, true, false);
                break;
            }
            case 259: {
                // A 259 arriving before any 258 finds no dialog and is skipped.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
            }
            case 260: {
                CropImageActivity.onCropFinished(activity, activity);
                break;
            }
            default:
                break;
        }
    }
}
