/*
 * Applies the visible flag held in LyricsPanelState to the skip-tip layout after clearing its
 * animation. A hidden layout is set to GONE, so it takes no layout space.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class LyricsVisibilityRunnable implements Runnable {
    private final LyricsPanelState state;

    LyricsVisibilityRunnable(final LyricsPanelState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        this.state.activity.skipTipLayout.clearAnimation();
        if (this.state.visible) {
            this.state.activity.skipTipLayout.setVisibility(View.VISIBLE);
        } else {
            this.state.activity.skipTipLayout.setVisibility(View.GONE);
        }
    }
}
