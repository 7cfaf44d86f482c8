package com.iflytek.ichang.activity.studio;

import android.view.animation.Animation;

/**
 * End of the skip tip's fade in {@link SongRecordActivity}: fixes the tip's final visibility once the fade
 * is over ({@link LyricsVisibilityRunnable}).
 */
final class LyricsPanelState implements Animation.AnimationListener {

    final SongRecordActivity activity;
    final boolean visible;

    LyricsPanelState(SongRecordActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.skipTipLayout.post(new LyricsVisibilityRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
