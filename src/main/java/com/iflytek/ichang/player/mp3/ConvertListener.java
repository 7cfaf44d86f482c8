package com.iflytek.ichang.player.mp3;

/**
 * Told when an Mp3Converter run ends.
 */
public interface ConvertListener {
    void onFinish(boolean cancelled);

    /** The run failed on a read, write or decoding error; no converted file was made. */
    void onError(String msg);
}
