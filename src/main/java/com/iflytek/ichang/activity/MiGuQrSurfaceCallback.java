/*
 * Surface callback for the MiGu code screen's camera preview. Once the surface exists, it passes
 * the holder to MiGuMusicCodeActivity.initCamera; changes and destruction are not handled here.
 */
package com.iflytek.ichang.activity;

import android.view.SurfaceHolder;

class MiGuQrSurfaceCallback implements SurfaceHolder.Callback {
	final MiGuMusicCodeActivity activity;
	
	MiGuQrSurfaceCallback(MiGuMusicCodeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera is bound here because the holder's surface is not valid before
		// surfaceCreated.
		MiGuMusicCodeActivity.initCamera(activity,holder);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
}
