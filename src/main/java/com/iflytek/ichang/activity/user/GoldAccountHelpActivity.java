/*
 * Shows the gold-coin help page. initData sets the title and posts a GoldAccountQrTask with a
 * target width to a main-looper Handler; onDestroy removes anything still queued and recycles any
 * bitmaps held in topBitmap and bottomBitmap. decodeScaledBitmap picks a power-of-two sample size
 * so that the decoded image does not exceed the requested width or the matching height.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.ScreenInfo;

/**
 * 金币使用帮助页，图片通过Handler异步加载，在onDestroy中移除回调并回收Bitmap。
 */
public class GoldAccountHelpActivity extends TitleBaseActivity {

    ImageView topImage;
    Bitmap topBitmap;

    ImageView bottomImage;
    Bitmap bottomBitmap;

    private Handler handler;

    /**
     * 按目标宽度和图片宽高比计算采样率，解码资源图片。
     */
    static Bitmap decodeScaledBitmap(GoldAccountHelpActivity activity, int resId, int width) {
        // The first pass reads only the bounds, and height is the target height at the image's
        // aspect ratio. The sample size doubles while either side still exceeds the target.
        // Example: width 200 for an 800x400 image gives height 100; the loop goes 800x400,
        // 400x200, 200x100, so inSampleSize ends at 4.
        int sampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), resId, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int height = (int) (width / (1.0f * outWidth / outHeight));
        for (; outWidth > width || outHeight > height; outWidth /= 2, outHeight /= 2) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(activity.getResources(), resId, options);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), GoldAccountHelpActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        return 2130903081;
    }

    @Override
    protected final void initViews() {
        topImage = (ImageView) findViewById(2131165443);
        bottomImage = (ImageView) findViewById(2131165445);
    }

    @Override
    protected final void initData() {
        setTitleText("如何使用金币？");
        backButton.setBackgroundResource(2130838975);

        // 图片宽度为屏幕宽度的0.275
        int size = (int) (ScreenInfo.getInstance(getApplicationContext()).getScreenWidth() * 0.275f + 0.5f);

        handler = new Handler(getMainLooper());

        handler.post(new GoldAccountQrTask(this, size));
    }

    @Override
    protected final void initListeners() {

    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();

        if (null != handler) {
            // Removing all callbacks keeps a still-queued task from running after destroy, and the
            // isRecycled checks avoid recycling a bitmap twice.
            handler.removeCallbacksAndMessages(null);
        }

        if (null != topBitmap && !topBitmap.isRecycled()) {
            topBitmap.recycle();
        }

        if (null != bottomBitmap && !bottomBitmap.isRecycled()) {
            bottomBitmap.recycle();
        }
    }

}
