/*
 * At the end of playback, fires the over-tracking URLs, posts event 6 (onAdPlayComplete) and calls
 * the back handler's canGoBack.
 */
package com.zendarel.voiceads.videoad;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	final VideoAdView owner;

	CompletionListener(VideoAdView videoadview) {
		owner = videoadview;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
		owner.adInfo.reportOver();
		// 6: play completed
		owner.eventHandler.sendEvent(6);
		owner.adCallback.canGoBack();
	}
}
