package com.iflytek.ichang.player.mp3;

/**
 * States of Mp3Player.
 */
public enum PlaybackState {
    idle, preparing, prepared, playing, paused, stopped, released
}
