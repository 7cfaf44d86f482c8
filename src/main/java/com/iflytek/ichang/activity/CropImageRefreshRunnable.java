/*
 * Runnable that refreshes the crop view through CropImageActivity.refreshCropView, passing the
 * activity in both arguments.
 */
package com.iflytek.ichang.activity;

/**
 * Refreshes the crop view.
 */
final class CropImageRefreshRunnable implements Runnable {
    final CropImageActivity activity;
    CropImageRefreshRunnable(CropImageActivity cropImageActivity) {
        activity = cropImageActivity;
    }


    @Override
    public final void run() {
        CropImageActivity.refreshCropView(activity, activity);
    }
}
