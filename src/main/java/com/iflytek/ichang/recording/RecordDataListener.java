/*
 * Handles recorder callbacks for a RecordController take. onData turns recorded bytes into
 * samples, two bytes each, gathers them in a ring buffer and passes full chunks to the
 * LyricScorer, with only the first channel kept for stereo. onProgress reports song time and stops
 * the take at the time limit. onStart resumes the paused player, and onStop and onError report the
 * finish or a recorder error (code 1).
 */
package com.iflytek.ichang.recording;

import com.iflytek.ichang.audio.RecordCallback;
import com.iflytek.ichang.utils.ShortBuffer;
import com.iflytek.ichang.utils.ViewUtils;

final class RecordDataListener implements RecordCallback {
    final RecordController controller;
    /**
     * Holds as many samples as the callback array has bytes, e.g. 4096 bytes gives a 4096-sample
     * chunk, two full callbacks' worth.
     */
    private short[] pcmBuffer;
    private short[] monoBuffer;
    /**
     * Twice the chunk size, created on the first data that is scored.
     */
    private ShortBuffer ringBuffer;

    RecordDataListener(RecordController controller) {
        this.controller = controller;
        this.pcmBuffer = null;
        this.monoBuffer = null;
        this.ringBuffer = null;
    }

    @Override
    public final void onStop() {
        // Only a stopped take with no conversion pending reports onFinished here; otherwise
        // PlaybackEndListener reports it.
        if (controller.accompanyPlayer == null && controller.callback != null && controller.stopped) {
            controller.callback.onFinished();
        }
    }

    @Override
    public final void onError(int stateCode, String msg) {
        controller.release();
        if (controller.callback != null) {
            controller.callback.onError(1, msg);
        }

    }

    @Override
    public final void onProgress(long time) {
        // Clip recording counts from zero, so the clip start is added to give song time, e.g. 5000
        // ms into a clip from 60000 gives 65000.
        if (controller.clipStartMs != -1) {
            time += (long) controller.clipStartMs;
        }

        // With no recorder or no limit, or before the limit, progress is reported; at or past the
        // limit the take stops.
        if (controller.recorder == null || controller.timeLimitMs == -1 || controller.timeLimitMs > time) {
            if (controller.callback != null) {
                controller.callback.onProgress(time);
            }
        } else {
            controller.stop();
        }

    }

    @Override
    public final synchronized void onData(byte[] audioData, int length) {
        if (controller.running) {
            if (this.pcmBuffer == null) {
                this.pcmBuffer = new short[audioData.length];
            } else if (this.pcmBuffer.length != audioData.length) {
                this.pcmBuffer = new short[audioData.length];
                if (this.ringBuffer != null) {
                    this.ringBuffer.clear();
                }
                this.ringBuffer = null;
            }

            if (controller.scorer != null && controller.recorder != null) {
                if (this.ringBuffer == null) {
                    this.ringBuffer = ShortBuffer.allocate(this.pcmBuffer.length * 2);
                }

                // length bytes give length/2 samples.
                ViewUtils.toShorts(audioData, this.pcmBuffer, length / 2);
                this.ringBuffer.write(this.pcmBuffer, length / 2);

                // Every full chunk is read out and scored; a partial chunk waits for the next
                // callback.
                while (this.ringBuffer.available() >= this.pcmBuffer.length) {
                    long size = (long) this.ringBuffer.read(this.pcmBuffer);
                    if (size == (long) this.pcmBuffer.length && controller.scorer != null) {
                        if (controller.recorder.getChannels() > 1) {
                            if (this.monoBuffer == null) {
                                this.monoBuffer = new short[this.pcmBuffer.length / 2];
                            } else if (this.monoBuffer.length != this.pcmBuffer.length / 2) {
                                this.monoBuffer = new short[this.pcmBuffer.length / 2];
                            }

                            // Keep only the first channel of interleaved stereo samples.
                            for (int i = 0, tmp = 0; i < this.pcmBuffer.length; i += 2) {
                                this.monoBuffer[tmp] = this.pcmBuffer[i];
                                tmp++;
                            }

                            // Passes the chunk, its sample count and the recorder's recorded size.
                            controller.scorer.feedAudio(this.monoBuffer, this.monoBuffer.length, controller.recorder.getRecordedSize());
                        } else {
                            controller.scorer.feedAudio(this.pcmBuffer, this.pcmBuffer.length, controller.recorder.getRecordedSize());
                        }
                    }
                }

                this.ringBuffer.compact();
            }
        }
    }

    @Override
    public final void onStart(long length) {
        if (controller.running) {
            if (controller.player != null) {
                // One player buffer of audio is discarded, then the player left paused during
                // preparation resumes.
                controller.recorder.setDiscard(controller.player.getBufferSize());
                controller.restarting = false;
                controller.player.resume();
            }

            if (controller.running) {
                controller.callback.onRecordingDone();
            }
        } else if (controller.recorder != null) {
            // The recorder started after the take was released, so its file is marked for deletion
            // and it is freed.
            controller.recorder.markDelete();
            controller.recorder.release();
        }
    }
}
