package com.iflytek.ichang.activity;

import com.iflytek.ichang.service.CallState;
import com.iflytek.ichang.service.PhoneStateObserver;

final class CallStateListener2 implements PhoneStateObserver
{
	final SimplePlayActivity host;

	CallStateListener2(SimplePlayActivity simplePlayActivity)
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
