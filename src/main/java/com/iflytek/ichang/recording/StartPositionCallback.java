package com.iflytek.ichang.recording;

/**
 * Told the position in ms recording starts from once the recorder is prepared.
 */
public interface StartPositionCallback {
    void start(long positionMs);
}
