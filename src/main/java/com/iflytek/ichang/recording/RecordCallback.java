/*
 * Receives a take's events: preparation, countdown, progress, coded errors, stop and finish.
 */
package com.iflytek.ichang.recording;

public interface RecordCallback {
    void onPrepared();

    void onCountdown(int ms);

    void onError(int code, String msg);

    void onProgress(long ms);

    void onFinished();

    void onStopped();

    void onRecordingDone();
}
