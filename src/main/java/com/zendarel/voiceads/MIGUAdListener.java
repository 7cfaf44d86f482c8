package com.zendarel.voiceads;

/**
 * Callbacks of a banner, interstitial or full-screen ad. They arrive on the main thread.
 */
public interface MIGUAdListener {
    void onAdReceive();

    void onAdFailed(AdError error);

    void onAdClose();

    void onAdExposure();

    void onAdClick();
}
