/*
 * Receives the close-icon bitmap fetched by loadImageFromUrl and shows it on the controller's
 * close image. A null bitmap leaves the icon empty.
 */
package com.zendarel.voiceads.videoad;

import android.graphics.Bitmap;

import com.zendarel.voiceads.image.BitmapCallback;

class ImageLoadListener implements BitmapCallback {
	
    final VideoAdViewController controller;

    ImageLoadListener(VideoAdViewController videoadviewcontroller) {
        controller = videoadviewcontroller;
    }

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			controller.closeImage.setImageBitmap(bitmap);
		}
	}
}
