/*
 * Media player error handler that releases the failing player and returns true, so Android treats
 * the error as handled and does not call the completion listener.
 */
package com.iflytek.ichang.activity.studio;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
  final TemplateActivity activity;

  PlayerErrorListener(TemplateActivity templateActivity) {
    activity = templateActivity;
  }

  @Override
  public final boolean onError(MediaPlayer mediaPlayer, int i, int j) {
    mediaPlayer.release();
    return true;
  }
}
