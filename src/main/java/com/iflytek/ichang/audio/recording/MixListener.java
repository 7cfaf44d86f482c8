package com.iflytek.ichang.audio.recording;

/**
 * Progress of mixing a recording into its final file.
 */
public interface MixListener {
    void onMixProgress(int percent);

    void onMixError(int code);

    /** path is the mixed file. */
    void onMixComplete(String path);
}
