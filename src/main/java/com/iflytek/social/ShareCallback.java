package com.iflytek.social;

import com.iflytek.f.share.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A sign-in with a third-party account (ShareHelper.login): onStart, then onComplete with the
 * account (content: its open id), onError (client app missing) or onCancel.
 */
public interface ShareCallback {
    void onStart();

    void onError(SHARE_MEDIA platform);

    void onCancel();

    void onComplete(ShareContent userInfo, SHARE_MEDIA platform);
}
