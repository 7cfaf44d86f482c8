/*
 * Both outcomes post message 1 to the loader's main-thread handler, with the bitmap or null. After
 * posting, a successful bitmap is saved on the download thread; saveBitmap ignores null.
 */
package com.zendarel.voiceads.image;

import android.graphics.Bitmap;
import android.os.Message;

import com.zendarel.voiceads.util.AdLog;

class LoaderCallback implements DownloadCallback {
	final ImageLoader loader;

	LoaderCallback(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		Message msg = loader.handler.obtainMessage(1, bitmap);
		loader.handler.sendMessage(msg);
		loader.cache.saveBitmap(bitmap);
		AdLog.debug("Ad_Android_SDK", "get image from network success!");
	}

	@Override
	public void onError(Exception exp) {
		loader.handler.sendMessage(loader.handler.obtainMessage(
				1, null));
		AdLog.debug("Ad_Android_SDK", "get image from network failed!");
	}

}
