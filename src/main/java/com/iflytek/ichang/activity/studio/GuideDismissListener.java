/*
 * When the recording guide dialog goes away, stores false under song_record_guide_boolean and then
 * starts recording, so recording begins only after the guide closes.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

import com.iflytek.ichang.utils.PreferenceUtils;

final class GuideDismissListener implements DialogInterface.OnDismissListener {
  final SongRecordActivity activity;

  GuideDismissListener(SongRecordActivity songRecordActivity) {
    activity = songRecordActivity;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // Any dismissal, including a cancel, clears the flag.
    PreferenceUtils.getInstance().putBoolean("song_record_guide_boolean", false);
    activity.startRecording();
  }
}
