/*
 * Receives per-line scores from the recorder, adds each one to the activity's running total and
 * count, and forwards it to the score handler as a what 0 message.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Message;

import com.iflytek.ichang.recording.PlaybackCallback;

/**
 * 录制进度回调
 *
 */
final class RecordProgressListener implements PlaybackCallback {
  final SongRecordActivity activity;

  RecordProgressListener(SongRecordActivity songRecordActivity) {
    activity = songRecordActivity;
  }

  @Override
  public final void onScore(float paramFloat) {
    // Scores within the first 1000 after recording starts are dropped; with a start of 5000, a
    // score at 5800 is skipped.
    if (activity.currentTime - activity.startRecordTime > 1000) {
      Message message = Message.obtain();
      message.what = 0;
      // The float is truncated for the message, and the total is truncated after adding it. Adding
      // 72.9 to a total of 100 sends 72 and stores 172.
      message.obj = (int) paramFloat;
      activity.totalScore = (int) (activity.totalScore + paramFloat);
      activity.scoreSize++;
      activity.scoreHandler.sendMessage(message);
    }
  }
}
