package com.iflytek.ichang.activity.studio;

import android.media.MediaPlayer;

/**
 * A work file {@link TemplateActivity} cannot read: releases the player; the length stays unknown.
 */
final class TemplateDurationErrorListener implements MediaPlayer.OnErrorListener {

    final TemplateActivity activity;

    TemplateDurationErrorListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        player.release();
        return true;
    }
}
