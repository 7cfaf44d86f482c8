/*
 * Forwards song and lyrics download events to the recording activity. Most events only refresh the
 * displayed download state. Success hands the task to onDownloadSuccess instead. Error and success
 * also report the outcome with the current download type when a song is set. Adding a task has no
 * effect.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.downloads.DownloadListener;

/**
 * 歌曲下载回调
 *
 */
final class SongDownloadCallback implements DownloadListener {
  final SongRecordActivity activity;

  SongDownloadCallback(SongRecordActivity songRecordActivity) {
    activity = songRecordActivity;
  }

  @Override
  public final void onAdd(DownloadTask downloadTask) {
  }

  @Override
  public final void onCancelled(Object task) {
    // Callbacks typed as Object cast to DownloadTask and throw ClassCastException for any other
    // task type.
    DownloadTask downloadTask = (DownloadTask) task;
    activity.refreshDownloadState(downloadTask);
  }

  @Override
  public final void onDelete(DownloadTask downloadTask) {
    activity.refreshDownloadState(downloadTask);
  }

  /**
   * The error code is not passed on; the report carries only fail.
   */
  @Override
  public final void onError(Object task, int errCode) {
    DownloadTask downloadTask = (DownloadTask) task;
    activity.refreshDownloadState(downloadTask);
    if (activity.song != null) {
      activity
          .reportDownload(activity.song, "fail", activity.downloadType);
    }
  }

  @Override
  public final void onFinish(Object task) {
    DownloadTask downloadtask = (DownloadTask) task;
    activity.refreshDownloadState(downloadtask);
  }

  @Override
  public final void onProgressUpdate(Object task, Object[] objects_params) {
    DownloadTask pTask4 = (DownloadTask) task;
    activity.refreshDownloadState(pTask4);
  }

  @Override
  public final void onStart(Object task) {
    DownloadTask downloadTask = (DownloadTask) task;
    activity.refreshDownloadState(downloadTask);
  }

  @Override
  public final void onStop(DownloadTask downloadTask) {
    activity.refreshDownloadState(downloadTask);
  }

  /**
   * Success does not call refreshDownloadState; onDownloadSuccess receives the task instead.
   */
  @Override
  public final void onSuccess(Object task) {
    DownloadTask downloadTask = (DownloadTask) task;
    activity.onDownloadSuccess(downloadTask);
    if (activity.song != null) {
      activity
          .reportDownload(activity.song, "success", activity.downloadType);
    }
  }

  @Override
  public final void onWaited(Object task) {
    DownloadTask pTask5 = (DownloadTask) task;
    activity.refreshDownloadState(pTask5);
  }
}
