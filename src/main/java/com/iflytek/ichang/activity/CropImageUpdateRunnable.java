/*
 * Runnable that updates the crop screen's image by calling CropImageActivity.updateImage with its
 * activity.
 */
package com.iflytek.ichang.activity;

/**
 * Updates the image.
 */
final class CropImageUpdateRunnable implements Runnable {
    final CropImageActivity activity;
    CropImageUpdateRunnable(CropImageActivity cropImageActivity) {
        activity = cropImageActivity;
    }


    @Override
    public final void run() {
        CropImageActivity.updateImage(activity);
    }
}
