package com.iflytek.ichang.domain.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * An image-load listener that shows the loaded picture blurred in a view (the blurred backdrop
 * behind a profile, room or result page).
 */
public class GaussBlurImageLoaderListener implements ImageLoadingListener {

    private final int radius;
    private final float scale;
    private final boolean darken;
    private final View target;

    private GaussBlurImageLoaderListener(int radius, float scale, boolean darken, View target) {
        this.radius = radius;
        this.scale = scale;
        this.darken = darken;
        this.target = target;
    }

    /**
     * @param radius blur radius in pixels of the shrunk picture
     * @param scale  the picture is shrunk to this fraction before blurring
     * @param darken lays a translucent black over the result so text on it stays readable
     * @param target an ImageView gets the picture as its image, any other view as its background
     */
    public static GaussBlurImageLoaderListener getGaussBlurImageLoaderListener(int radius, float scale, boolean darken, View target) {
        return new GaussBlurImageLoaderListener(radius, scale, darken, target);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || target == null) {
            return;
        }
        Bitmap blurred = blur(loadedImage);
        if (target instanceof ImageView) {
            ((ImageView) target).setImageBitmap(blurred);
        } else {
            target.setBackgroundDrawable(new BitmapDrawable(target.getResources(), blurred));
        }
    }

    /** Shrinks the picture, box-blurs it three times (close to a Gaussian) and darkens it if asked. */
    Bitmap blur(Bitmap source) {
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (darken) {
            new Canvas(bitmap).drawColor(Color.argb(144, 0, 0, 0));
        }
        return bitmap;
    }

    /** One running-average pass along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
                int add = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                int drop = in[index(line, clamp(i - r, len), w, horizontal)];
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                blue += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
