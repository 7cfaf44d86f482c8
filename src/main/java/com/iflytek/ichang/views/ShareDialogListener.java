/*
 * Relays share events from ShareHelper back to the owning ShareDialog. onStart records an
 * analytics event when the dialog's context is a WorksDetailsActivity, then forwards to the
 * dialog's snsListener. onComplete shows a toast, forwards to snsListener and calls reportShare
 * with the dialog's itemId.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class ShareDialogListener implements SnsPostListener {
  final ShareDialog dialog;

  ShareDialogListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onStart() {
    if (dialog.getContext() instanceof WorksDetailsActivity) {
      Analytics.onEvent("ZPYL_007");
    }
    if (dialog.snsListener != null) {
      dialog.snsListener.onStart();
    }
  }

  @Override
  public final void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
    // Other status codes are dropped with no toast, no forwarding and no report; WEIXIN_CIRCLE
    // successes skip only the toast.
    if (stCode == 200) {
      if (platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
        ToastUtils.showText("分享成功!");
      }
      if (dialog.snsListener != null) {
        dialog.snsListener.onComplete(platform, stCode, entity);
      }
      ShareDialog.reportShare(dialog.itemId, platform.toString());
    }
  }
}
