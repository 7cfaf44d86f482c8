/** Stand-in for the umeng social SDK's UMSocialService (com.umeng.socialize): platform sign-in. */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.UUID;

/**
 * Signs this device in to a share platform. There is no platform server here: the account of a
 * platform is an open id made once per platform and kept, with its access token, in the
 * preferences "umeng_socialize_accounts" until the sign-in is deleted. The result comes at once
 * as a bundle: uid, access_token, expires_in (seconds).
 */
public class UMSocialService {
    private static final String PREFS = "umeng_socialize_accounts";
    private static final long EXPIRES_IN = 30L * 24 * 3600;

    /** Sign-in result of doOauthVerify. */
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(platform.name() + ".uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString(platform.name() + ".uid", uid).putString(platform.name() + ".token", token).apply();
        Bundle value = new Bundle();
        value.putString("uid", uid);
        value.putString("access_token", token);
        value.putString("expires_in", String.valueOf(EXPIRES_IN));
        listener.onComplete(value, platform);
    }

    /** Drops the platform's access token (the open id stays the same for a later sign-in). */
    public void deleteOauth(Context context, SHARE_MEDIA platform) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(platform.name() + ".token").apply();
    }
}
