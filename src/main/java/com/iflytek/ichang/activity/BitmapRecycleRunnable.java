/*
 * Runs on the crop screen: while the activity is still alive, it detaches the bitmap from cropView
 * and then recycles it.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;

/**
 * Clears the crop view and recycles the bitmap.
 */
final class BitmapRecycleRunnable implements Runnable {
    final CropImageActivity activity;
    final Bitmap bitmap;
    BitmapRecycleRunnable(CropImageActivity cropImageActivity, Bitmap srcBitmap) {
        activity = cropImageActivity;
        bitmap = srcBitmap;
    }


    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            // The view is cleared before recycling so it never draws a recycled bitmap, which
            // Android rejects with an exception.
            activity.cropView.setImageBitmap(null);
            bitmap.recycle();
        }
    }
}
