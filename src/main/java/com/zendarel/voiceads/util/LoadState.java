package com.zendarel.voiceads.util;

/**
 * Load state of an ad page in an AdView.
 */
public enum LoadState {
    loading,
    success,
    failed
}
