/*
 * Pairs an image view with the bitmap downloaded for it and its source URL; ImageLoadTask fills it
 * in and Track4ListView's imageCache stores it by URL.
 */
package com.belratix.mandroid.recommend.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片视图与已下载图片的缓存项
 */
final class CachedImage {
    final Track4ListView listView;
    public ImageView image;//view
    public Bitmap bitmap;//data
    public String url;//来源

    CachedImage(Track4ListView listView) {
        this.listView = listView;
        this.image = null;
        this.bitmap = null;
        this.url = null;
    }

}
