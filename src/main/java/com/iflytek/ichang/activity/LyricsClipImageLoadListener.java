/*
 * Receives image loader callbacks for the lyrics clip screen's mask image. Only a finished load
 * acts, setting the bitmap on maskImage and fading it in. Failures and cancellations leave the
 * view as it was.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.ichang.utils.ViewUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class LyricsClipImageLoadListener implements ImageLoadingListener {
	final LyricsClipActivity activity;
	
	LyricsClipImageLoadListener(LyricsClipActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap or a finishing screen skips the update, so a late load never touches the
		// views of a closing activity.
		if (loadedImage != null && ! activity.isFinishing()) {
			activity.maskImage.setImageBitmap(loadedImage);
			ViewUtils.fadeIn(activity.maskImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
