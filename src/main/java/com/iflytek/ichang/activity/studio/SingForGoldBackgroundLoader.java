/*
 * Loads the gold screen background downsampled to fit two thirds of the display width. It then
 * sizes the background view to the full display width at the image's aspect ratio.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

final class SingForGoldBackgroundLoader implements Runnable {
    final SingForGoldActivity activity;

    SingForGoldBackgroundLoader(SingForGoldActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds, so the sample size is chosen before any pixels
        // are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.sing_gold_bg, options);

        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int displayWidth = metrics.widthPixels;

        int maxWidth = (int) (displayWidth * 2.0f / 3f);

        float ratio = (srcHeight * 1.0f / srcWidth);

        // 需映射到的宽度
        int reqWidth = srcWidth > maxWidth ? maxWidth : srcWidth;

        int sampleSize = 1;
        // Doubles the sample size until the halved width is at most reqWidth. For example, a 1080
        // px image on a 1080 px display gives maxWidth 720, so one halving gives sample size 2 and
        // a 540 px bitmap.
        while (srcWidth > reqWidth) {
            sampleSize *= 2;
            srcWidth /= 2;
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        activity.bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sing_gold_bg, options);


        ViewGroup.LayoutParams layoutParams = activity.backgroundView.getLayoutParams();
        // For example, ratio 1.5 on a 1080 px display gives a height of 1620 px.
        layoutParams.height = (int)(ratio * displayWidth);
        activity.backgroundView.setLayoutParams(layoutParams);

        activity.backgroundView.setImageBitmap(activity.bitmap);
    }
}
