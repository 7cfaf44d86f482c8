package com.iflytek.ichang.recording;

/**
 * Progress of writing a mixed recording to a file.
 */
public interface EncodeProgressListener {
    /** percent done */
    void onProgress(int percent);

    void onComplete();

    void onError();
}
