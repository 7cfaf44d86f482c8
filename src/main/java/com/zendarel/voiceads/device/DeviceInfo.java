package com.zendarel.voiceads.device;

import android.content.Context;

/**
 * Screen size of the device in pixels.
 */
public class DeviceInfo {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
