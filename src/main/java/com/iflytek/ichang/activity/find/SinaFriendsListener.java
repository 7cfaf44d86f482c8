package com.iflytek.ichang.activity.find;

import com.iflytek.f.share.ShareContent;
import com.iflytek.social.AuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Weibo authorization for the friends list: once granted, the Weibo contacts are loaded. */
final class SinaFriendsListener implements AuthListener {
    final FriendsListActivity activity;

    SinaFriendsListener(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
        activity.dismissDialog();
    }

    @Override
    public final void onNotInstalled(SHARE_MEDIA platform) {
        activity.dismissDialog();
        FriendsListActivity.access$2800(activity);
    }

    @Override
    public final void onAuthSuccess(ShareContent result, SHARE_MEDIA platform) {
        activity.loadContacts(FriendsListActivity.contactType(activity.listType), 1);
    }
}
