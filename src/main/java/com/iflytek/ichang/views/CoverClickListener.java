package com.iflytek.ichang.views;

import android.view.View;

/**
 * A tap on a {@link MediaPlayView}'s cover plays its work again, no longer in auto-play mode.
 */
final class CoverClickListener implements View.OnClickListener {

    final MediaPlayView view;

    CoverClickListener(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.worksInfo != null) {
            view.play(view.displayMode, view.worksInfo, false);
        }
    }
}
