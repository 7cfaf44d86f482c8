/*
 * Counts recorded time for AudioRecorder: each periodic notification, which RecordTask sets to
 * every 20 ms of frames, adds 20 to recordedSize, and progress is reported net of latencySize.
 */
package com.iflytek.ichang.audio;

import android.media.AudioRecord;

final class PositionListener implements AudioRecord.OnRecordPositionUpdateListener {
    final AudioRecorder recorder;

    PositionListener(AudioRecorder recorder) {
        super();
        this.recorder = recorder;
    }

    @Override
    public final void onMarkerReached(AudioRecord audioRecord) {
    }

    @Override
    public final void onPeriodicNotification(AudioRecord audioRecord) {
        // No counting happens while stopped, during startup, or while bytes are still being
        // discarded.
        if (!this.recorder.stopped && !this.recorder.starting && ((this.recorder.lostSize <= 0))) {
            this.recorder.recordedSize += 20;
            // Example: with latencySize 40, the first progress comes at recordedSize 60 and
            // reports 20.
            if (this.recorder.recordedSize > this.recorder.latencySize) {
                this.recorder.callback.onProgress(this.recorder.recordedSize - this.recorder.latencySize);
            }
        }
    }
}
