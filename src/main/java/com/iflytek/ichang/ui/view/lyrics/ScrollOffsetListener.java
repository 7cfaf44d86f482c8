/*
 * Applies the line scroll animation to LyricsView: each reported offset moves the lyrics that far
 * up from scrollBase.
 */
package com.iflytek.ichang.ui.view.lyrics;

final class ScrollOffsetListener implements ScrollCallback {
    final LyricsView lyricsView;

    ScrollOffsetListener(LyricsView lyricsView) {
        this.lyricsView = lyricsView;
    }

    @Override
    public final void onOffsetChanged(int offset) {
        lyricsView.scrollOffset = lyricsView.scrollBase - offset;
    }
}
