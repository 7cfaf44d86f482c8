/*
 * Callback through which PhoneStateManager reports each dispatched call state.
 */
package com.iflytek.ichang.service;

public abstract interface PhoneStateObserver {
	public void onCallStateChanged(CallState state);
}
