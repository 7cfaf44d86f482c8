package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.utils.MobileDataCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.List;

/**
 * 模板下载尝试回调
 *
 */
final class TemplateLoadCallback implements MobileDataCallback {
  final TemplateActivity activity;
  final List templates;

  TemplateLoadCallback(TemplateActivity templateActivity,
                       List list) {
    activity = templateActivity;
    templates = list;
  }

  @Override
  public final void onAllowed() {
    // Resumes the listed templates' unfinished downloads only when a network is available.
    // Otherwise item players stop and a toast shows.
    if (NetworkUtils.isNetworkAvailable(activity)) {
      DownloadManager.getInstance().downloadAll(templates,
          activity.downloadListener);
    } else {
      activity.stopItemPlayers();
      ToastUtils.show(ViewUtils.getString(2131230941));
    }
  }

  /**
   * Denying mobile data starts no download.
   */
  @Override
  public final void onDenied() {

  }
}
