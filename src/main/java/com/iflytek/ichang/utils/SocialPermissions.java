/*
 * Reads five stored social-interaction authority flags through PreferenceUtils, each with true as
 * the fallback value: message voice, private messages, comments, collections and fans.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ihou.chang.app.IchangApplication;

public final class SocialPermissions {
    public static boolean isMsgVoiceAllowed() {
        // Each reader first calls IchangApplication.getInstance() and discards the result, then
        // queries its preference key.
        IchangApplication.getInstance();
        return PreferenceUtils.getInstance().getBoolean("msg_voice_authority", true);
    }

    public static boolean isMsgPrivateAllowed() {
        IchangApplication.getInstance();
        return PreferenceUtils.getInstance().getBoolean("msg_private_authority", true);
    }

    public static boolean isCommentAllowed() {
        IchangApplication.getInstance();
        return PreferenceUtils.getInstance().getBoolean("comment_authority", true);
    }

    public static boolean isCollectionAllowed() {
        IchangApplication.getInstance();
        return PreferenceUtils.getInstance().getBoolean("collection_authority", true);
    }

    public static boolean isFansAllowed() {
        IchangApplication.getInstance();
        return PreferenceUtils.getInstance().getBoolean("fans_authority", true);
    }
}
