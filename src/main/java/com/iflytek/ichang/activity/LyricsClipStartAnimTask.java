/*
 * Delayed task posted by LyricsClipHandler that starts the activity's animation on the tip text.
 * It reaches the activity through the handler's field.
 */
package com.iflytek.ichang.activity;

class LyricsClipStartAnimTask implements Runnable {
	final LyricsClipHandler handler;
	
	LyricsClipStartAnimTask(LyricsClipHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.tipText.startAnimation(handler.activity.animation);            		
	}
	
}
