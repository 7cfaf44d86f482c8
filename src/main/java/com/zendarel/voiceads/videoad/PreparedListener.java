/*
 * Runs once the video is ready. It marks the view prepared, hides the progress indicator, shows
 * the detail link, resumes from the saved position, starts playback, fires start tracking and
 * posts event 5 (onAdStartPlay).
 */
package com.zendarel.voiceads.videoad;

import android.media.MediaPlayer;
import android.view.View;

import com.zendarel.voiceads.util.AdLog;

final class PreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoAdView owner;
	
	PreparedListener(VideoAdView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaplayer)
	{
		AdLog.verbose("Ad_Android_SDK", "onPrepared");
		owner.prepared = true;
		if (owner.controller != null) {
			owner.controller.setProgressVisibility(View.GONE);
			owner.controller.setDetailVisibility(View.VISIBLE);
		}
		
		// currentPosition is saved each second by VideoAdProgressHandler while playing, so a later
		// prepare resumes there; 0 means from the start.
		if (owner.currentPosition > 0) {
			owner.videoView.seekTo(owner.currentPosition);
		}
		owner.videoView.start();
		
		owner.adInfo.reportStart();
		
		// 5: play started
		owner.eventHandler.sendEvent(5);
	}
}
