package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.share.platform.DialogCallback;
import com.iflytek.ichang.share.platform.ThirdPartyPlatform;

/**
 * Result of a platform on the account page. A bound platform confirmed for unbinding answers with
 * its platform key, which is unbound on the server; any other answer (a bind type after a new
 * authorization) only redraws the list.
 */
final class AuthFailureListener implements DialogCallback {
    final MyAccountActivity activity;

    AuthFailureListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        ThirdPartyAccountAdapter adapter = activity.thirdPartyAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            ThirdPartyPlatform platform = adapter.getItem(i);
            if (platform.isBound() && platform.getPlatformKey().equals(result)) {
                activity.unbindAccount(result);
                return;
            }
        }
        activity.dismissLoading();
        adapter.notifyDataSetChanged();
    }
}
