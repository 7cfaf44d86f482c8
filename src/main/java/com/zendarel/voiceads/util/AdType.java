package com.zendarel.voiceads.util;

/**
 * Kinds of ad the SDK requests; the name is sent and logged.
 */
public enum AdType {
    NATIVE,
    VIDEO,
    INTERSTITIAL,
    FULLSCREEN
}
