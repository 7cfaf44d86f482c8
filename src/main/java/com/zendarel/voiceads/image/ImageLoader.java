/*
 * Loads one configured image. An empty URL gives null at once, and a cache hit returns on the
 * caller's thread. A miss starts an ImageDownloader whose result LoaderCallback posts to the main
 * thread and saves. Creating a loader trims the cache.
 */
package com.zendarel.voiceads.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendarel.voiceads.util.AdLog;

public class ImageLoader {
	DownloadCallback downloadCallback = new LoaderCallback(this);
	final ImageFileCache cache; // 缓存
	private final int priority = 1;
	Handler handler = new ResultHandler(this, Looper.getMainLooper()); // 消息回调
	private ImageConfig config; // 加载配置
	BitmapCallback callback;

	public ImageLoader(Context context, ImageConfig config) {
		this.config = config;
		this.cache = new ImageFileCache(context, config);
	}

	public void load(BitmapCallback callback) {
		// Kept in a field so ResultHandler can reach it when the download result arrives.
		this.callback = callback;
		String url = config.getUrl();

		// 下载地址无效
		if (TextUtils.isEmpty(url)) {
			AdLog.info("Ad_Android_SDK", "invalid image url");
			callback.onLoaded(null);
			return;
		}

		// 本地缓存中是否有图片
		Bitmap b = cache.getCachedBitmap(url);
		if (b != null) { // 直接使用本地缓存
			AdLog.debug("Ad_Android_SDK", "get image from cache success!");
			callback.onLoaded(b);
		} else { // 从网络获取
			ImageDownloader downloader = new ImageDownloader(config.getUrl(),
					downloadCallback);
			downloader.startDownload();
		}
	}
}
