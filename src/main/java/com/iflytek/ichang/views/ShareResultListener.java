/*
 * Default result listener of LinkShareDialog that passes share events on to the dialog's
 * snsListener when one is set.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class ShareResultListener implements SnsPostListener {

    final LinkShareDialog dialog;

    ShareResultListener(LinkShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStart() {
        if (dialog.snsListener != null) {
            dialog.snsListener.onStart();
        }
    }

    @Override
    public final void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        // Only status code 200 counts as success. It shows a toast for every platform except
        // SHARE_MEDIA.WEIXIN_CIRCLE and is forwarded; any other code is neither toasted nor
        // forwarded.
        if (stCode == 200) {
            if (platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtils.show("分享成功!");
            }
            if (dialog.snsListener != null) {
                dialog.snsListener.onComplete(platform, stCode, entity);
            }
        }
    }

}
