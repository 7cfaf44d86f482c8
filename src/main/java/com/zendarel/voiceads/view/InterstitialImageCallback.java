/*
 * Receives the close-icon bitmap requested by InterstitialAdView.loadCloseIcon and sets it on the
 * close widget. A null bitmap leaves the widget unchanged.
 */
package com.zendarel.voiceads.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zendarel.voiceads.image.BitmapCallback;

class InterstitialImageCallback implements BitmapCallback {
	
	final InterstitialAdView adView;
	final ImageView imageView;
	
	InterstitialImageCallback(InterstitialAdView adView, ImageView imageView){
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
