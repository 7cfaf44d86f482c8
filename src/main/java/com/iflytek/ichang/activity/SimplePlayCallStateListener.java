package com.iflytek.ichang.activity;

import com.iflytek.ichang.service.CallState;
import com.iflytek.ichang.service.PhoneStateObserver;

final class SimplePlayCallStateListener implements PhoneStateObserver
{
	final SimplePlayActivity host;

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
			host.pausePlayback();
			break;
		case call_idle:
			host.togglePlayback();
			break;
		}
    }
}
