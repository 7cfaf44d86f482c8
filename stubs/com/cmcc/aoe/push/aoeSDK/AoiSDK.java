/** Stand-in for the China Mobile AOE push SDK (com.cmcc.aoe.push.aoeSDK.AoiSDK): registers the device for push. */
package com.cmcc.aoe.push.aoeSDK;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registers this device under an app id: the device token is made once per app id and kept in
 * the preferences "aoi_push", then given to the callback's onInit (code 0) on a background
 * thread. There is no push server here, so no message arrives.
 */
public class AoiSDK {
    public void init(Context context, final String appId, final AoiCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("aoi_push", Context.MODE_PRIVATE);
        String token = prefs.getString(appId, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(appId, token).apply();
        }
        final String deviceToken = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onInit(0, deviceToken);
            }
        }, "aoi-init").start();
    }
}
