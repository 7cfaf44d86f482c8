/*
 * When a player finishes preparing, copies its duration into the work's worksTime, saves the work
 * through WorksManager and releases the player, so each player gives only one reading.
 */
package com.iflytek.ichang.activity.studio;

import android.media.MediaPlayer;

import com.iflytek.ichang.domain.controller.WorksManager;

final class TemplateDurationListener implements MediaPlayer.OnPreparedListener {
  final TemplateActivity activity;

  TemplateDurationListener(TemplateActivity templateActivity) {
    activity = templateActivity;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    activity.works.worksTime = mediaPlayer.getDuration();
    WorksManager.getInstance().updateWork(activity.works);
    mediaPlayer.release();
  }
}
