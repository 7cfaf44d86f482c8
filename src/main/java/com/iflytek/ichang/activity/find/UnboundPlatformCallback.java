package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.share.platform.DialogCallback;

/** The Weibo account got bound: its friends list opens in place of the unbound page. */
final class UnboundPlatformCallback implements DialogCallback {
    final FindFriendsUnboundActivity activity;

    UnboundPlatformCallback(FindFriendsUnboundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String bindType) {
        FriendsListActivity.launchWithType(activity, 1, true);
        activity.finish();
    }
}
