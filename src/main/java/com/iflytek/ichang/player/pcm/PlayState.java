package com.iflytek.ichang.player.pcm;

/**
 * States of the PCM player AudioMath.
 */
public enum PlayState {
    idle, preparing, prepared, playing, pause, stopped, released
}
