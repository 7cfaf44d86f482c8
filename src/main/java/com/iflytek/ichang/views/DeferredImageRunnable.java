/*
 * Holds a ViewTouchImage, an image source and an animate flag, and on run hands the last two to
 * showImage, so the display waits until the runnable executes.
 */
package com.iflytek.ichang.views;

/**
 * 延后把图片交给ViewTouchImage显示的任务
 * 
 */
final class DeferredImageRunnable implements Runnable {
	final ImageSource callback;
	final boolean animate;
	final ViewTouchImage image;

	DeferredImageRunnable(ViewTouchImage viewTouchImage, ImageSource imgFileCall, boolean animated) {
		this.image = viewTouchImage;
		this.callback = imgFileCall;
		this.animate = animated;
	}

	@Override
	public final void run() {
		this.image.showImage(this.callback, this.animate);
	}
}
