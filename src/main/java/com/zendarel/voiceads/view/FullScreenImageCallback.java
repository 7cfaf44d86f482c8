/*
 * Receives the bitmap from an image load and sets it on the ImageView it was built with. A null
 * bitmap leaves the view's current image in place.
 */
package com.zendarel.voiceads.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zendarel.voiceads.image.BitmapCallback;

class FullScreenImageCallback implements BitmapCallback {
	
	final FullScreenAdView adView;
	final ImageView imageView;
	
	FullScreenImageCallback(FullScreenAdView adView, ImageView imageView){
		this.adView = adView;
		this.imageView = imageView;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		
	}

}
