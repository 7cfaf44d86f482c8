package com.belratix.mandroid.handle;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Watches the phone signal while an activity is resumed; events carry the last level (0-4, -1
 * unknown).
 */
public class PhoneStateMonitor extends PhoneStateListener {
    private static volatile int signalLevel = -1;

    public static int getSignalLevel() {
        return signalLevel;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        signalLevel = signalStrength.getLevel();
    }
}
