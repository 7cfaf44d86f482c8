package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Outcome of sharing a works from {@link WorksDetailsActivity}.
 */
final class ShareSnsListener implements SocializeListeners.SnsPostListener {
    final WorksDetailsActivity activity;

    ShareSnsListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.show(stCode == 200 ? "分享成功" : "分享失败");
    }
}
