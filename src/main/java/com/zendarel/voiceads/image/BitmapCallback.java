/*
 * Called directly for cache hits and empty URLs, and on the main thread after downloads.
 */
package com.zendarel.voiceads.image;

import android.graphics.Bitmap;

/**
 *图片加载结果回调，加载失败时为null
 *
 */
public interface BitmapCallback {
	void onLoaded(Bitmap bitmap);
}
