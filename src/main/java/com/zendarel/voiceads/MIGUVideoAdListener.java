package com.zendarel.voiceads;

/**
 * Callbacks of a video ad: the ad callbacks plus playback start, end and progress (ms).
 */
public interface MIGUVideoAdListener extends MIGUAdListener {
    void onAdStartPlay();

    void onAdPlayComplete();

    void onAdPlayProgress(int position, int duration);
}
