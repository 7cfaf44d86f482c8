package com.iflytek.ichang.player.mp3;

/**
 * Told when an Mp3Converter run ends.
 */
public interface ConvertListener {
    void onFinish(boolean cancelled);
}
