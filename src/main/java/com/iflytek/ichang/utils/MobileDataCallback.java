/*
 * Receives MobileDataGate's verdict: onAllowed to proceed, onDenied for the dialog's cancel
 * option.
 */
package com.iflytek.ichang.utils;

public interface MobileDataCallback {
    public void onAllowed();

    public void onDenied();
}
