/*
 * Handles the one-second tick from ProgressRunnable. While the video plays, it saves the position,
 * posts event 7 with position and duration in ms, and updates the remaining-time label.
 */
package com.zendarel.voiceads.videoad;

import android.os.Handler;
import android.os.Message;

class VideoAdProgressHandler extends Handler {
	
	final VideoAdView owner;

	VideoAdProgressHandler(VideoAdView videoadview) {
		owner = videoadview;
	}
	
	@Override
	public void handleMessage(Message message) {
		// After release, videoView is null; the flag drops and the tick does nothing.
		if (owner.videoView == null) {
			owner.progressRunning = false;
			return;
		}
	    // A paused or unprepared video sends nothing, so currentPosition keeps its last value for
	    // PreparedListener.
	    if (owner.videoView.isPlaying()) {
	    	owner.progressRunning = true;
	        owner.currentPosition = owner.videoView.getCurrentPosition();
	        int duration = owner.videoView.getDuration();
	        // Remaining time example: duration 95000 and position 30000 leave 65000 ms, shown as
	        // "01:05".
	        String time = "广告剩余时间:" + owner.formatTime(duration - owner.currentPosition);
	        
	        // 7: play progress
	        owner.eventHandler.sendEvent(7, new Integer[]{owner.currentPosition, duration});
	        if (owner.controller != null) {
	        	owner.controller.setTopText(time);
	        }
	    }
	}	
}
