/*
 * Passes phone call state changes to the held recording activity: a ringing, off-hook or outgoing
 * call runs one activity routine, and a return to idle runs another.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.service.CallState;
import com.iflytek.ichang.service.PhoneStateObserver;

// 通话状态

final class CallStateHandler implements PhoneStateObserver {
	final RecordTuneActivity activity;

	CallStateHandler(RecordTuneActivity a){
		this.activity = a;
	}
	
	
	public final void onCallStateChanged(CallState state) {
		// States with no case here are ignored.
		switch (state) {
		case call_ringing: {
			RecordTuneActivity.access$3100(activity);
			break;
		}
		case call_offhook: {
			RecordTuneActivity.access$3100(activity);
			break;
		}
		case call_idle: {
			RecordTuneActivity.access$3200(activity);
			break;
		}

		case call_out: {
			RecordTuneActivity.access$3100(activity);
			break;
		}
		}

	}
}
