/*
 * Closes the recording activity whenever a dialog using this listener is cancelled, for example by
 * the back key or an outside touch.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

/**
 * 录制Activity关闭
 *
 */
final class CancelFinishListener implements DialogInterface.OnCancelListener {
  final SongRecordActivity activity;

  CancelFinishListener(SongRecordActivity songRecordActivity) {
    activity = songRecordActivity;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    activity.finish();
  }
}
