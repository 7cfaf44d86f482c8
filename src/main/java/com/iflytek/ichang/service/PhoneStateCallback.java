/*
 * Translates TelephonyManager call-state codes into CallState values and passes them to the
 * PhoneStateManager that registers this listener.
 */
package com.iflytek.ichang.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneStateCallback extends PhoneStateListener {

    final PhoneStateManager owner;

    PhoneStateCallback(PhoneStateManager phonestatemanager) {
        super();
        owner = phonestatemanager;
    }

    @Override
    public final void onCallStateChanged(int state, String s) {
        super.onCallStateChanged(state, s);
        // Only idle, ringing and off-hook are mapped; any other code is ignored, and the string
        // argument is not read.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                owner.dispatchCallState(CallState.call_idle);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                owner.dispatchCallState(CallState.call_ringing);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                owner.dispatchCallState(CallState.call_offhook);
                break;
            default:
                break;
        }
    }
}
