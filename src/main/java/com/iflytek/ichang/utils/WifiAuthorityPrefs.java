/*
 * Stores the wifi_authority flag; when it is true, MobileDataGate asks before going ahead on a
 * mobile connection.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ihou.chang.app.IchangApplication;

/*
 * wifi网络下下载
 */
public final class WifiAuthorityPrefs {
        public static void setWifiAuthority(boolean enable) {
                IchangApplication.getInstance();
                PreferenceUtils.getInstance().putBoolean("wifi_authority", enable);
        }
}
