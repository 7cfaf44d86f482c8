package com.iflytek.ichang.activity.find;

import com.iflytek.f.share.ShareContent;
import com.iflytek.ichang.share.platform.BindListener;

/** Shows a progress dialog while the platform authorizes. */
final class UnboundBindListener implements BindListener {
    final FindFriendsUnboundActivity activity;

    UnboundBindListener(FindFriendsUnboundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.showMessageDialog(null, true, null);
    }

    @Override
    public final void onSuccess(ShareContent shareContent) {
        activity.dismissDialog();
    }

    @Override
    public final void onEnd() {
        activity.dismissDialog();
    }
}
