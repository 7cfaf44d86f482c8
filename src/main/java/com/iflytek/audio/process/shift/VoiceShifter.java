package com.iflytek.audio.process.shift;

/**
 * Maps the voice shift slider (0..2000, middle 1000) to an offset of the voice against the
 * accompaniment, in 20 ms steps from -1000 to +1000 ms.
 */
public class VoiceShifter {
    public static final int MAX = 2000;
    public static final int STEP = 20;

    /** The progress one step forward (true) or back from progress. */
    public static int stepProgress(int progress, boolean forward) {
        return Math.max(0, Math.min(MAX, progress - progress % STEP + (forward ? STEP : -STEP)));
    }

    /** The shift for a slider progress, snapped to a step. */
    public ShiftResult getShift(int progress) {
        int p = Math.max(0, Math.min(MAX, progress));
        p -= p % STEP;
        return new ShiftResult(p, p - MAX / 2);
    }
}
