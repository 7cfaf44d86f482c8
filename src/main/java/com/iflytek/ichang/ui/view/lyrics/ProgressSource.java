package com.iflytek.ichang.ui.view.lyrics;

/**
 * A source of playback progress that lyrics can follow instead of a player.
 */
public interface ProgressSource {
}
