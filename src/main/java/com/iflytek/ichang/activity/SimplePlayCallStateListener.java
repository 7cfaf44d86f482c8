package com.iflytek.ichang.activity;

import com.iflytek.ichang.service.CallState;
import com.iflytek.ichang.service.PhoneStateObserver;
import com.iflytek.ihou.chang.app.R;

final class SimplePlayCallStateListener implements PhoneStateObserver
{
	final SimplePlayActivity host;
	/** Set when a call paused a playing works, so only then does the call's end play it on. */
	boolean pausedByCall;

	SimplePlayCallStateListener(SimplePlayActivity simplePlayActivity)
	{
		host = simplePlayActivity;
	}

	@Override
    public final void onCallStateChanged(CallState state)
    {
		switch (state)
		{
		case call_out:
		case call_ringing:
		case call_offhook:
			if ((Integer) host.playPauseButton.getTag() == R.drawable.btn_playes_stop) {
				pausedByCall = true;
				host.pausePlayback();
			}
			break;
		case call_idle:
			if (pausedByCall) {
				pausedByCall = false;
				host.togglePlayback();
			}
			break;
		}
    }
}
