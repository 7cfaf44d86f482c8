package com.iflytek.ichang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.iflytek.ichang.domain.FaceDetailInfo;

import java.io.IOException;
import java.io.InputStream;

/** Emoticon pictures from the assets under face/, kept in a small memory cache by path. */
public final class FaceBitmapLoader {
    private static final FaceBitmapLoader INSTANCE = new FaceBitmapLoader();
    private static LruCache<String, Bitmap> cache;

    private FaceBitmapLoader() {
    }

    public static FaceBitmapLoader getInstance() {
        init();
        return INSTANCE;
    }

    /** Makes the cache (up to 200 pictures) if it isn't there yet. */
    public static synchronized void init() {
        if (cache == null) {
            cache = new LruCache<String, Bitmap>(200);
        }
    }

    /** The face's picture, or null for placeholders and missing files. */
    public Bitmap getFaceBitmap(Context context, FaceDetailInfo info) {
        if (info == null || info.path == null) {
            return null;
        }
        init();
        synchronized (FaceBitmapLoader.class) {
            Bitmap bitmap = cache.get(info.path);
            if (bitmap != null) {
                return bitmap;
            }
        }
        try {
            InputStream in = context.getAssets().open("face/" + info.path);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    synchronized (FaceBitmapLoader.class) {
                        cache.put(info.path, bitmap);
                    }
                }
                return bitmap;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The face's picture as a drawable sized to its bitmap, or null. */
    public static Drawable getFaceDrawable(Context context, FaceDetailInfo info) {
        Bitmap bitmap = getInstance().getFaceBitmap(context, info);
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    public static Drawable load(Context context, FaceDetailInfo info) {
        return getFaceDrawable(context, info);
    }
}
