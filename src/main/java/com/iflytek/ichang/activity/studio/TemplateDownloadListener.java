/*
 * Routes template download events to the template list. Each state change refreshes the item for
 * its task, success goes to onDownloadSuccess instead, and progress updates also log the first
 * progress value with the byte counts. Adding a task does nothing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.downloads.DownloadListener;
import com.iflytek.ichang.utils.LogUtils;

/**
 * 模板列表更新
 *
 */
final class TemplateDownloadListener implements DownloadListener {
  final TemplateActivity activity;

  TemplateDownloadListener(TemplateActivity templateActivity) {
    activity = templateActivity;
  }

  @Override
  public final void onAdd(DownloadTask downloadTask) {

  }

  @Override
  public final void onCancelled(Object task) {
    // Callbacks typed as Object throw ClassCastException if anything other than a DownloadTask
    // arrives.
    DownloadTask downloadTask = (DownloadTask) task;
    activity.refreshDownloadItem(downloadTask);
  }

  @Override
  public final void onDelete(DownloadTask downloadTask) {
    activity.refreshDownloadItem(downloadTask);
  }

  @Override
  public final void onError(Object task, int errCode) {
    DownloadTask downloadTask = (DownloadTask) task;
    activity.refreshDownloadItem(downloadTask);
  }

  @Override
  public final void onFinish(Object task) {
    DownloadTask downloadTask = (DownloadTask) task;
    activity.refreshDownloadItem(downloadTask);
  }

  @Override
  public final void onProgressUpdate(Object task, Object[] objects_params) {
    DownloadTask pTask4 = (DownloadTask) task;
    // The params must be an Integer array with at least one element, or the cast or the
    // progress[0] read fails.
    Integer[] progress = (Integer[]) objects_params;
    activity.refreshDownloadItem(pTask4);
    LogUtils.debug("IchangDownload", "Update progress: " + progress[0]
        + " currentBytes=" + pTask4.downloadedSize
        + ", totalBytes=" + pTask4.totalSize);
  }

  @Override
  public final void onStart(Object task) {
    DownloadTask pTask5 = (DownloadTask) task;
    activity.refreshDownloadItem(pTask5);
  }

  @Override
  public final void onStop(DownloadTask downloadTask) {
    activity.refreshDownloadItem(downloadTask);
  }

  /**
   * Success skips refreshDownloadItem and leaves the item update to onDownloadSuccess.
   */
  @Override
  public final void onSuccess(Object task) {
    DownloadTask pTask7 = (DownloadTask) task;
    activity.onDownloadSuccess(pTask7);
  }

  @Override
  public final void onWaited(Object task) {
    DownloadTask pTask8 = (DownloadTask) task;
    activity.refreshDownloadItem(pTask8);
  }
}
