package com.zendarel.voiceads.image;

import android.graphics.Bitmap;

/**
 * 图片下载回调
 *
 */
public interface DownloadCallback {
	/**
	 * 下载成功
	 */
	void onLoaded(Bitmap bitmap);
	
	/**
	 * 下载异常
	 */
	void onError(Exception exp);

}
