package com.iflytek.ichang.fragment;

/**
 * Told by the activity dropdown which list mode ("Default", "Local", "Other" or "Mine") to load.
 */
public interface LoadListener {

    void onLoad(String mode);
}
