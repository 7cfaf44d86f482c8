/*
 * Media player error handler: logs, posts event 1 carrying AdError 71009 so the listener gets
 * onAdFailed, and calls canGoBack when a back handler is set.
 */
package com.zendarel.voiceads.videoad;

import android.media.MediaPlayer;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.util.AdLog;

final class ErrorListener implements MediaPlayer.OnErrorListener
{
	final VideoAdView owner;

	ErrorListener(VideoAdView owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onError(MediaPlayer mediaplayer, int i, int j)
	{
		AdLog.error("Ad_Android_SDK", "invalid media type");
		// 1: ad failed
		owner.eventHandler.sendEvent(1, new AdError(71009));
		if (owner.adCallback != null) {
			owner.adCallback.canGoBack();
		}
		// Returning true marks the error as handled, so the MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
