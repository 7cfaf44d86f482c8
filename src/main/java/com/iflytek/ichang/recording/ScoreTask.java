package com.iflytek.ichang.recording;

/**
 * A chunk of sung samples with its time, queued for LyricScorer and pooled for reuse.
 */
final class ScoreTask implements Runnable {
    LyricScorer scorer;
    short[] data;
    int length;
    int time;

    ScoreTask(byte unused) {
    }

    /** Copies length samples of pcm, sung at time ms. */
    void set(short[] pcm, int length, int time) {
        if (data == null || data.length < length) {
            data = new short[length];
        }
        System.arraycopy(pcm, 0, data, 0, length);
        this.length = length;
        this.time = time;
    }

    @Override
    public void run() {
        scorer.scoreChunk(this);
    }
}
