package com.iflytek.voicechange;

/**
 * Progress of a VoiceChanger run.
 */
public interface ProgressListener {
    /** progress from 0 to 1 */
    void onProgress(float progress);
}
