/*
 * Decides whether a network operation may go ahead and reports the result through a
 * MobileDataCallback. If the wifi-only flag is off, the device is on wifi, or there is no mobile
 * connection, the callback is allowed at once. On a mobile connection a choice dialog is shown,
 * and DialogChoiceHandler later reports the answer and clears awaitingDialog. Set the callback
 * before calling checkNetwork, since every path reads it.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import com.iflytek.ichang.views.dialog.DialogUtils;

public class MobileDataGate {
    MobileDataCallback callback;
    boolean mobileConfirmed;
    boolean awaitingDialog = false;
    private static final String TAG = MobileDataGate.class.getSimpleName();

    private static MobileDataGate instance = null;

    private MobileDataGate() {
    }

    public static MobileDataGate getInstance() {
        if (null == instance) {
            instance = new MobileDataGate();
        }
        return instance;
    }

    public final void setCallback(MobileDataCallback callback) {
        // While a dialog is pending, a null callback is ignored so that the pending answer still
        // reaches the caller.
        if (callback == null && awaitingDialog) {
            return;
        }
        this.callback = callback;
    }

    public final void checkNetwork(Context aContext) {
        awaitingDialog = false;
        if (!DevicePermissions.isWifiAuthorityEnabled()) {
            // 流量数据没有被限制（可以用流量）
            if (callback != null) {
            	callback.onAllowed();
            }
            return;
        }
        LogUtils.d(TAG, "仅wifi下上传/下载开启");
        if (NetworkUtils.isWifiConnected(aContext)) {
            // wifi开启
            LogUtils.d(TAG, "wifi开启");
            if (callback != null) {
            	callback.onAllowed();
            }
            return;
        }
        if (NetworkUtils.isMobileConnected(aContext)) {
            // 2g,3g开启。
            LogUtils.d(TAG, "2G/3G开启");
            mobileConfirmed = true;
            awaitingDialog = true;
            DialogUtils.showChoiceDialog(null, "非WIFI网络下，此操作会产生一定流量，要继续吗？", new String[]{"取消", "确定"}, new DialogChoiceHandler(this));

        } else {
            if (callback != null) {
            	callback.onAllowed();
            }
        }
    }
}
