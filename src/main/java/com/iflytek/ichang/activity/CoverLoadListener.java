package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * Poster of the work of {@link RingtoneEditActivity}: shown in the cover once loaded.
 */
final class CoverLoadListener implements ImageLoadingListener {
    final RingtoneEditActivity activity;

    CoverLoadListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && !activity.isFinishing()) {
            ImageView cover = (ImageView) activity.findViewById(R.id.ig_cover);
            cover.setImageBitmap(loadedImage);
            ViewUtils.fadeIn(cover);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
