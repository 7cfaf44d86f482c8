/** Stand-in for the umeng social SDK's OauthHelper (com.umeng.socialize): which platforms this device is signed in to. */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Keeps the platforms signed in on this device in the preferences "umeng_socialize_oauth"; the
 * share code marks a sign-in and its removal with setAuthenticated.
 */
public class OauthHelper {
    private static final String PREFS = "umeng_socialize_oauth";

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(platform.name(), false);
    }

    public static void setAuthenticated(Context context, SHARE_MEDIA platform, boolean authenticated) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(platform.name(), authenticated).apply();
    }
}
