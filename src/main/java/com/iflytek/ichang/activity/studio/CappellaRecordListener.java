package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.recording.RecordCallback;

/**
 * Recorder events of {@link CappellaActivity}, passed to its handler (they may come from the recording thread).
 */
final class CappellaRecordListener implements RecordCallback {

    final CappellaActivity activity;

    CappellaRecordListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared() {
        activity.handler.obtainMessage(1, 0L).sendToTarget();
    }

    @Override
    public final void onCountdown(int ms) {
    }

    @Override
    public final void onError(int code, String msg) {
        // A recorder that cannot start means the microphone is not allowed.
        activity.handler.obtainMessage(code < 0 ? 4 : 2, msg).sendToTarget();
    }

    @Override
    public final void onProgress(long ms) {
        activity.handler.obtainMessage(1, ms).sendToTarget();
    }

    @Override
    public final void onFinished() {
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onRecordingDone() {
        // the recorder has begun capturing (the take ends with onFinished)
        activity.handler.obtainMessage(1, 0L).sendToTarget();
    }
}
