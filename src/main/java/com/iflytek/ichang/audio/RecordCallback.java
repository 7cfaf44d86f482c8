package com.iflytek.ichang.audio;

/**
 * Events of a recorder: AudioRecorder reports to WavRecorder, and WavRecorder to its listener.
 */
public interface RecordCallback {
    /** Recording began; startDelay is how long the recorder took to start, in ms. */
    void onStart(long startDelay);

    /** len bytes of recorded PCM in data. */
    void onData(byte[] data, int len);

    /** Recorded time in ms. */
    void onProgress(long time);

    void onError(int code, String message);

    void onStop();
}
