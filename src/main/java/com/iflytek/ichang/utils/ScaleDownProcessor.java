package com.iflytek.ichang.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/** Scales a decoded image larger than width x height down to fit, keeping its shape. */
public class ScaleDownProcessor implements BitmapProcessor {
    private final int width;
    private final int height;

    public ScaleDownProcessor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
