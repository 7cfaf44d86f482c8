/*
 * Background loop for TextLyrics that first loads the lyrics when they are neither loaded nor
 * present. While running stays true, it updates the current line, sleeps refreshInterval ms, then
 * calls postInvalidate, which may be called off the UI thread. Clearing running stops the loop
 * after the current pass.
 */
package com.iflytek.ichang.views;

import android.os.SystemClock;

final class TextLyricsThread extends Thread {
    final TextLyrics lyrics;

    TextLyricsThread(TextLyrics textLyrics) {
        this.lyrics = textLyrics;
    }

    @Override
    public final void run() {
        if (!lyrics.loaded && this.lyrics.lyricLines == null) {
            this.lyrics.loadLyrics();
        }
        while (this.lyrics.running) {
            this.lyrics.updateLine();
            SystemClock.sleep(lyrics.refreshInterval);
            this.lyrics.postInvalidate();
        }
    }
}
