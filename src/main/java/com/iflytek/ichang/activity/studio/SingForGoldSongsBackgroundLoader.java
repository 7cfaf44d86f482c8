/*
 * Loads the recommended song background downsampled to fit the display width minus 54 dp. The
 * background view is then given exactly that width and the height that keeps the image's aspect
 * ratio.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.iflytek.ichang.utils.ViewUtils;

final class SingForGoldSongsBackgroundLoader implements Runnable {
    final SingForGoldSongsActivity activity;

    SingForGoldSongsBackgroundLoader(SingForGoldSongsActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.recommend_song_bg, options);

        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int displayWidth = metrics.widthPixels;

        int maxWidth = displayWidth - ViewUtils.dipToPx(54.0f);

        float ratio = (srcHeight * 1.0f / srcWidth);


        // 需映射到的宽度
        int reqWidth = srcWidth > maxWidth ? maxWidth : srcWidth;

        int sampleSize = 1;
        // Sample sizes are powers of two, so the bitmap can end up narrower than maxWidth. For
        // example, a 1080 px image with maxWidth 918 gives sample size 2 and a 540 px bitmap.
        while (srcWidth > reqWidth) {
            sampleSize *= 2;
            srcWidth /= 2;
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        activity.bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.recommend_song_bg, options);

        ViewGroup.LayoutParams layoutParams = activity.backgroundView.getLayoutParams();
        // The view takes maxWidth, not the decoded bitmap's width, and its height is ratio ×
        // maxWidth.
        layoutParams.width = maxWidth;
        layoutParams.height = (int)(ratio * maxWidth);
        activity.backgroundView.setLayoutParams(layoutParams);

        activity.backgroundView.setImageBitmap(activity.bitmap);
    }
}
