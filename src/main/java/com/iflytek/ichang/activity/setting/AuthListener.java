package com.iflytek.ichang.activity.setting;

import com.iflytek.f.share.ShareContent;
import com.iflytek.ichang.share.platform.BindListener;

/** Progress of a third-party authorization started from the account page. */
final class AuthListener implements BindListener {
    final MyAccountActivity activity;

    AuthListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.showLoading("正在授权，请稍候...");
    }

    @Override
    public final void onSuccess(ShareContent shareContent) {
        activity.needsRefresh = true;
    }

    @Override
    public final void onEnd() {
        activity.dismissLoading();
    }
}
