/*
 * Passes ad events from any thread to the registered ad listener on the main thread. Callers post
 * an event code with an optional payload through sendEvent, and handleMessage maps each code to
 * one listener callback.
 */
package com.zendarel.voiceads.videoad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.MIGUVideoAdListener;

public class VideoAdEventHandler extends Handler {

	private MIGUVideoAdListener listener;
	
	/**
	 * Bound to the main looper, so callbacks reach the UI thread whichever thread built this
	 * handler.
	 */
	public VideoAdEventHandler() {
		super(Looper.getMainLooper());
	}
	
	public void sendEvent(int what, Object err) {
		sendMessage(obtainMessage(what, err));
	}
	
	public void sendEvent(int what) {
		sendMessage(obtainMessage(what));
	}

	public void setListener(MIGUVideoAdListener listener) {
		this.listener = listener;
	}

	// Dispatches listener callbacks on the main thread
	@Override
	public void handleMessage(Message message) {
		// setListener must run before the first event arrives, because listener is used without a
		// null check. Code 1 expects an AdError payload and code 7 an Integer[]{position,
		// duration} in ms; other codes are ignored.
		switch (message.what) {
		case 3:
			listener.onAdClose();
			break;
		case 2:
			listener.onAdClick();
			break;
		case 1:
			listener.onAdFailed((AdError) message.obj);
			break;
		case 0:
			listener.onAdReceive();
			break;
		case 4:
			listener.onAdExposure();
			break;
		case 5:
			listener.onAdStartPlay();
			break;
		case 6:
			listener.onAdPlayComplete();
			break;
		case 7:
			Integer[] progress = ((Integer[])message.obj);
			listener.onAdPlayProgress(progress[0], progress[1]);
			break;
		}
	}

}
