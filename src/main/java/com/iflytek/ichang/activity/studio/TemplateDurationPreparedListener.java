package com.iflytek.ichang.activity.studio;

import android.media.MediaPlayer;

import com.iflytek.ichang.domain.controller.WorksManager;

/**
 * Reads the length of {@link TemplateActivity}'s downloaded work once its player is prepared, stores it on
 * the work and releases the player.
 */
final class TemplateDurationPreparedListener implements MediaPlayer.OnPreparedListener {

    final TemplateActivity activity;

    TemplateDurationPreparedListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        activity.works.worksTime = player.getDuration();
        WorksManager.getInstance().updateWork(activity.works);
        player.release();
    }
}
