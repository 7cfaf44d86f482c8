/*
 * Reads two stored device authority flags, wifi_authority and screen_authority, each with true as
 * the fallback value; MobileDataGate checks the wifi flag before any network test.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * 设备相关权限设置。
 * 
 */
public final class DevicePermissions {
    public static boolean isWifiAuthorityEnabled() {
        IchangApplication.getInstance();
        return PreferenceUtils.getInstance().getBoolean("wifi_authority", true);
    }

    public static boolean isScreenAuthorityEnabled() {
        IchangApplication.getInstance();
        return PreferenceUtils.getInstance().getBoolean("screen_authority", true);
    }
}
