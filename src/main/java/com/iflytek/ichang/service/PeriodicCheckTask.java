/*
 * Uses timestamps on AppService.DataChangeReceiver to limit how often its work runs. When at least
 * 59 s have passed, it checks the IM connection for a logged-in user. When at least 60 s have
 * passed, it flushes analytics and may request a new dynamic count. On every run it tracks
 * foreground and background changes, finishes all activities after 30 minutes in the background
 * and counts an app start in the foreground. It always ends by notifying the receiver's listeners.
 */
package com.iflytek.ichang.service;

import android.content.Context;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.utils.AppStartUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

final class PeriodicCheckTask implements Runnable
{
    final AppService.DataChangeReceiver receiver;

    PeriodicCheckTask(AppService.DataChangeReceiver dataChangeReceiver) {
        this.receiver = dataChangeReceiver;
    }

    @Override
    public final void run() {
        boolean isLoginIn = UserManager.getInstance().isLogin();
        if (System.currentTimeMillis() - this.receiver.lastImCheckTime >= 59000) {
            LogUtils.debug("im:检查连接是否正常--是否已登录:" + isLoginIn);
            // A running IM client is reconnected and a stopped one is started; the timestamp is
            // updated even when nobody is logged in.
            if (isLoginIn) {
                if (ImManager.getInstance().isRunning()) {
                    ImManager.getInstance().reconnect();
                } else {
                    ImManager.getInstance().start();
                }
            }
            this.receiver.lastImCheckTime = System.currentTimeMillis();
        }
        // Holds the result of isAppInForeground; the rest of the method treats true as foreground.
        boolean backgroundCheck = LoginUtils.isAppInForeground(this.receiver.context);
        if (!backgroundCheck) {
            // Cleared on every background run, so the next foreground run with the flag still
            // false calls countAppStart.
            PreferenceUtils.getAppPreferences().putBoolean("app_start_count", false);
            // close all activities after 30 minutes in the background
            if (IchangApplication.getInstance().lastLaunchTime != 0 && System.currentTimeMillis() - IchangApplication.getInstance().lastLaunchTime >= 1800000) {
                IchangApplication.getInstance().lastLaunchTime = 0;
                ActivityStack.getInstance().finishAll();
            }
            IchangApplication.getInstance().mainProcess = false;
        } else if (!IchangApplication.getInstance().mainProcess) {
            IchangApplication.getInstance().mainProcess = true;
            IchangApplication.getInstance().startTime = System.currentTimeMillis();
        }
        Context context = this.receiver.context;
        if (!PreferenceUtils.getAppPreferences().getBoolean("app_start_count", false) && backgroundCheck) {
            AppStartUtils.countAppStart(this.receiver.context);
        }
        // Analytics are flushed every 60 s whatever the state; the dynamic count is requested only
        // when logged in and in the foreground.
        if (System.currentTimeMillis() - this.receiver.lastDynamicCheckTime >= 60000) {
            Analytics.flush();
            if (isLoginIn && backgroundCheck) {
                DynamicController.requestNewDynamicCount();
            }
            this.receiver.lastDynamicCheckTime = System.currentTimeMillis();
        }
        AppService.DataChangeReceiver.notifyListeners();
    }
}
