package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.pcm.PlayState;
import com.iflytek.ichang.service.CallState;
import com.iflytek.ichang.service.PhoneStateObserver;

final class TunePhoneStateListener implements PhoneStateObserver {
	
	final CappellaTuneActivity activity;
	/** Set when a call paused playing audio, so only then does the call's end resume it. */
	boolean pausedByCall;

	TunePhoneStateListener(CappellaTuneActivity obj) {
		activity = obj;
	}

	@Override
	public final void onCallStateChanged(CallState state) {
		// Any active call state pauses playing audio. Idle resumes what a call paused.
		switch (state) {
			case call_out:
			case call_ringing:
			case call_offhook:
				if (activity.player != null && activity.player.getState() == PlayState.playing) {
					pausedByCall = true;
					activity.pausePlayback();
				}
				break;
			case call_idle:
				if (pausedByCall) {
					pausedByCall = false;
					activity.resumePlayback();
				}
				break;
			default: break;
		} 
	}
}
