package com.iflytek.audio.process.shift;

/**
 * A voice shift: the slider progress it sits at and the offset of the voice in ms (negative:
 * later, positive: earlier).
 */
public class ShiftResult {
    private final int progress;
    private final int offset;

    public ShiftResult(int progress, int offset) {
        this.progress = progress;
        this.offset = offset;
    }

    public int getProgress() {
        return progress;
    }

    public int getOffset() {
        return offset;
    }
}
