/*
 * Runs on the thread that CropConfirmClickListener starts. It saves the cropped bitmap through
 * CropImageActivity.saveCroppedBitmap, using the listener's activity.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;

/**
 * Saves the cropped bitmap.
 */
final class CropResultRunnable implements Runnable {
    final CropConfirmClickListener listener;
    final Bitmap bitmap;

    CropResultRunnable(CropConfirmClickListener cropConfirmClickListener, Bitmap croppedBitmap) {
        listener = cropConfirmClickListener;
        bitmap = croppedBitmap;
    }

    @Override
    public final void run() {
        CropImageActivity.saveCroppedBitmap(listener.activity, bitmap);
    };
}
