package com.iflytek.ichang.service;

/**
 * How MusicPlayer goes on after a song ends: replay the last song or go on through the playlist.
 * The name is what is saved in the settings.
 */
public enum PlayMode {
    SINGLE_CYCLE,
    MULTIPLE_CYCLE;

    /** The mode saved under value, or null for an unknown value. */
    public static PlayMode parse(String value) {
        for (PlayMode mode : values()) {
            if (mode.name().equals(value)) {
                return mode;
            }
        }
        return null;
    }
}
