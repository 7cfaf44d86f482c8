/*
 * Pauses the covers list activity through CoversListActivity.pauseOnCall when the phone leaves its
 * idle state for a call.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.service.CallState;
import com.iflytek.ichang.service.PhoneStateObserver;

/**
 * Phone state listener.
 */
final class CallStateListener implements PhoneStateObserver {
    final CoversListActivity activity;
    CallStateListener(CoversListActivity coversListActivity) {
        activity = coversListActivity;
    }


    @Override
    public final void onCallStateChanged(CallState callState) {
        // Outgoing, ringing and off-hook states all pause the activity; any other state falls
        // through and is ignored.
        switch (callState) {
            case call_out:
            case call_ringing:
            case call_offhook:
                CoversListActivity.pauseOnCall(activity);
                break;
        }
    }
}
