/*
 * Handles the crop confirm button. It prepares the crop and reads the current bitmap from
 * cropView, resizing it when an output size is set. It then shows the view as busy and saves the
 * bitmap on a new thread through CropResultRunnable. A missing or recycled bitmap ends the screen
 * with a failure toast.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Crops the image and saves the result.
 */
final class CropConfirmClickListener implements View.OnClickListener {
    final CropImageActivity activity;
    CropConfirmClickListener(CropImageActivity cropImageActivity) {
        activity = cropImageActivity;
    }


    @Override
    public final void onClick(View view) {
        // The cropping flag makes repeat clicks do nothing while a crop is in progress.
        if (activity.cropping) {
            return;
        }
        // prepareCrop must run before getBitmap, so the bitmap reflects the crop.
        CropImageActivity.prepareCrop(activity);
        Bitmap curCropBitmap = activity.cropView.getBitmap();
        // A null or recycled bitmap cannot be saved, so the screen closes instead.
        if (curCropBitmap == null || curCropBitmap.isRecycled()) {
            ToastUtils.showToast("裁剪失败，请重试");
            System.gc();
            activity.finish();
        } else {
            // Resizing happens only when both width and height are nonzero; a zero in either keeps
            // the cropped size.
            if ((activity.outputWidth != 0) && (activity.outputHeight != 0)) {
                // 有限制输出大小的话，压缩到指定大小后再保存
                curCropBitmap = BitmapUtils.resize(new Matrix(), curCropBitmap, activity.outputWidth, activity.outputHeight);
            }
            // The view keeps showing the bitmap being saved and is marked busy until the save
            // ends.
            activity.cropView.setBitmap(curCropBitmap, true);
            activity.cropView.setBusy(true, true);
            // Saving runs off the UI thread.
            new Thread(new CropResultRunnable(this, curCropBitmap)).start();
        }
    }
}
