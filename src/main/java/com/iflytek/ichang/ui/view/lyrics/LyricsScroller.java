package com.iflytek.ichang.ui.view.lyrics;

/**
 * Drives a SongRecordLyrics: a RenderLoop draws its frames while scrolling runs.
 */
public final class LyricsScroller {
    private final RenderLoop loop = new RenderLoop();

    void setLyricsView(SongRecordLyrics view) {
        loop.setRenderTarget(view);
    }

    public void start() {
        loop.start();
    }

    public void stop() {
        loop.stop();
    }
}
