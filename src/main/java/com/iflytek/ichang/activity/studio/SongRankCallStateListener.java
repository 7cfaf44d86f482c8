/*
 * Reacts to phone call state changes: an outgoing call, a ringing phone or an off-hook state all
 * call the activity's access$2400, and any other state is ignored.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.service.CallState;
import com.iflytek.ichang.service.PhoneStateObserver;

final class SongRankCallStateListener implements PhoneStateObserver {
	final SongRankActivity activity;

	SongRankCallStateListener(SongRankActivity songrankactivity) {
		activity = songrankactivity;
		
	}

	@Override
	public final void onCallStateChanged(CallState callstate) {
		switch (callstate) {
			case call_out:
			case call_ringing:
			case call_offhook:
				SongRankActivity.access$2400(activity);
				break;
			default:
				break;
		}
	}
}
