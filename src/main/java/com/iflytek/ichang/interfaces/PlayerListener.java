package com.iflytek.ichang.interfaces;

/** A video player view asks its screen to enter or leave fullscreen. */
public interface PlayerListener {
    void enterFullscreen(String songId, String songName, String coverUrl, String template, long totalDuration,
            boolean isKtv);

    void exitFullscreen();
}
