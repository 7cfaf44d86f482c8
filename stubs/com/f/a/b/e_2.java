/** Stand-in for the obfuscated copy of universal-image-loader's DisplayImageOptions.Builder: wraps the served one. */
package com.f.a.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.f.a.b.a.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Builds {@link DisplayImageOptions} on the served builder, under the obfuscated method names.
 */
public class e_2 {

    private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

    /** showImageOnLoading. */
    public e_2 b(int imageRes) {
        builder.showImageOnLoading(imageRes);
        return this;
    }

    /** showImageForEmptyUri. */
    public e_2 a(int imageRes) {
        builder.showImageForEmptyUri(imageRes);
        return this;
    }

    /** showImageOnFail. */
    public e_2 c(int imageRes) {
        builder.showImageOnFail(imageRes);
        return this;
    }

    /** showImageOnLoading. */
    public e_2 b(Drawable image) {
        builder.showImageOnLoading(image);
        return this;
    }

    /** showImageForEmptyUri. */
    public e_2 a(Drawable image) {
        builder.showImageForEmptyUri(image);
        return this;
    }

    /** showImageOnFail. */
    public e_2 c(Drawable image) {
        builder.showImageOnFail(image);
        return this;
    }

    /** cacheInMemory(true). */
    public e_2 a() {
        builder.cacheInMemory(true);
        return this;
    }

    /** cacheInMemory. */
    public e_2 b(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    /** cacheOnDisk. */
    public e_2 a(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    /** bitmapConfig. */
    public e_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    /** imageScaleType. */
    public e_2 a(ImageScaleType type) {
        builder.imageScaleType(type.toServed());
        return this;
    }

    /** Decoded images larger than width x height are scaled down to fit, keeping their shape. */
    public e_2 a(final int width, final int height) {
        builder.preProcessor(new BitmapProcessor() {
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
        });
        return this;
    }

    /** bitmapConfig. */
    public e_2 bitmapConfig(Bitmap.Config config) {
        return a(config);
    }

    /** imageScaleType. */
    public e_2 imageScaleType(ImageScaleType type) {
        return a(type);
    }

    /** build. */
    public DisplayImageOptions build() {
        return b();
    }

    /** build. */
    public DisplayImageOptions b() {
        return new DisplayImageOptions(builder.build());
    }
}
