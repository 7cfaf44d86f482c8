package com.iflytek.ichang.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Scaling bitmaps to a target size. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * The bitmap scaled (through matrix) to cover width x height and cropped to it from the
     * centre; the source is returned when it already has that size.
     */
    public static Bitmap scale(Matrix matrix, Bitmap source, int width, int height) {
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        }
        float s = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        matrix.setScale(s, s);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        int x = Math.max(0, (scaled.getWidth() - width) / 2);
        int y = Math.max(0, (scaled.getHeight() - height) / 2);
        Bitmap result = Bitmap.createBitmap(scaled, x, y, Math.min(width, scaled.getWidth()),
                Math.min(height, scaled.getHeight()));
        if (scaled != source && scaled != result) {
            scaled.recycle();
        }
        return result;
    }

    public static Bitmap resize(Matrix matrix, Bitmap source, int width, int height) {
        return scale(matrix, source, width, height);
    }
}
