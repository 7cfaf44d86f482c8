package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.service.CallState;
import com.iflytek.ichang.service.PhoneStateObserver;

final class TunePhoneStateListener implements PhoneStateObserver {
	
	final CappellaTuneActivity activity;

	TunePhoneStateListener(CappellaTuneActivity obj) {
		activity = obj;
	}

	@Override
	public final void onCallStateChanged(CallState state) {
		// Any active call state pauses playback. Idle resumes it.
		switch (state) {
			case call_out:
			case call_ringing:
			case call_offhook:
				activity.pausePlayback();		break;
			case call_idle:
				activity.resumePlayback();	break;
			default: break;
		} 
	}
}
