/** Stand-in for the getui push SDK's PushManager (com.igexin.sdk): turns this device's push service on. */
package com.igexin.sdk;

import android.content.Context;

/**
 * Push on/off state of the device, kept in the preferences "igexin_push": initialize turns it
 * on (there is no push server here, so no message arrives).
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public boolean isPushTurnedOn(Context context) {
        return context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE).getBoolean("on", false);
    }

    public void initialize(Context context) {
        context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE).edit().putBoolean("on", true).apply();
    }
}
