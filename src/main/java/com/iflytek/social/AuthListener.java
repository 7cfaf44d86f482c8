package com.iflytek.social;

import com.iflytek.f.share.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A third-party sign-in started by ShareHelper.authorize: onResume when it begins, onAuthSuccess
 * with the account (source: the platform, content: its open id), onPause when it is over;
 * onNotInstalled instead when the platform's client app is missing.
 */
public interface AuthListener {
    void onResume();

    void onPause();

    void onNotInstalled(SHARE_MEDIA platform);

    void onAuthSuccess(ShareContent result, SHARE_MEDIA platform);
}
