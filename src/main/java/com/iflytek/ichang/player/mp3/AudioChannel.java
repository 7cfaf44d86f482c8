package com.iflytek.ichang.player.mp3;

/**
 * Which channel of a stereo karaoke track is heard: Left or Right alone on both speakers, or
 * Center for the track as it is.
 */
public enum AudioChannel {
    Left, Right, Center
}
