package com.iflytek.ichang.views;

import android.view.View;

/**
 * The switch button shows or hides the lyrics panel of the play controls.
 */
final class ToggleClickListener implements View.OnClickListener {
    final MediaPlayView view;
    private boolean lyricsShown;

    ToggleClickListener(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        lyricsShown = !lyricsShown;
        view.playControl.setLyricsVisible(lyricsShown);
    }
}
