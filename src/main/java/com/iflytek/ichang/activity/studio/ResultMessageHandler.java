package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.analytics.Analytics;

final class ResultMessageHandler extends Handler {
  final SongRecordActivity activity;

  public ResultMessageHandler(SongRecordActivity songRecordActivity,
                              Looper looper) {
    super(looper);
    activity = songRecordActivity;
  }

  @Override
  public final void handleMessage(Message message) {
    // what 1 carries the download key of a progress update in obj. what 2 stops playback, hides
    // loading and prepares recording again. Other codes are ignored.
    switch (message.what) {
      case 1:
        SongRecordActivity.updateDownloadProgress(activity, (String) message.obj);
        break;
      case 2:
        activity.stopPlayback();
        activity.dismissLoadingDialog();
        activity.prepareRecording(activity.song);
        Analytics.onEvent("QJTJ001");
        break;
    }
  }
}
