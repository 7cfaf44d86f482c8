/*
 * Runs splash startup work in the background: it calls access$2000, starts the report task and
 * AppService, and loads the saved UserAddress. With a saved address it caches it, marks the city
 * as chosen, pads the splash to at least 2000 ms (5000 ms when adImageView is set) and returns 0.
 * Without one it returns 1. onPostExecute calls access$2900, then navigates for 0. For 1 it starts
 * a LocationHelper when locateOnStart is set and the network is up, arming SplashHandler's message
 * 1 as a timeout; otherwise it navigates at once.
 */
package com.iflytek.ihou.chang.app;

import android.os.SystemClock;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.ReportApi;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.CacheManager;
import com.iflytek.ichang.utils.LocationHelper;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.PreferenceUtils;

/**
 * Runs splash startup work, loads the saved user address and keeps the splash shown for a
 * minimum time; without a saved address it starts locating the user.
 */
final class SplashStartupTask extends IChangAsyncTask {
    UserAddress userAddress;
    final SplashActivity activity;

    SplashStartupTask(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The start time is taken before the startup calls, so their duration counts toward the
        // minimum splash time.
        long startTime = System.currentTimeMillis();
        SplashActivity.access$2000(activity);
        ReportApi.startBackgroundTask();
        AppService.start(activity.context);
        // The saved address is read from preferences here, off the UI thread.
        userAddress = PreferenceUtils.getInstance().getObject(UserAddress.class);
        Integer result;
        if (userAddress == null) {
            result = 1;
        } else {
            CacheManager.getInstance().put("useraddress", userAddress);
            activity.cityChosen = true;
            if (activity.adImageView == null) {
                long elapsed = System.currentTimeMillis() - startTime;
                // Example: 700 ms of startup work gives a 1300 ms sleep; 2000 ms or more gives no
                // sleep.
                int loadingDuration = 2000 - (int) elapsed;
                if (loadingDuration > 0) {
                    SystemClock.sleep(loadingDuration);
                }
            } else {
                int elapsed = (int) (System.currentTimeMillis() - startTime);
                // With an ad image, the splash is held for 5000 ms instead. For example, 1200 ms
                // elapsed leaves a 3800 ms sleep.
                int loadingDuration = 5000 - elapsed;
                if (loadingDuration > 0) {
                    SystemClock.sleep(loadingDuration);
                }
            }
            result = 0;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground returns only 0 or 1, so the cast and the two cases below cover every
        // result.
        Integer intResult = (Integer) result;
        SplashActivity.access$2900(activity);
        switch(intResult) {
            case 0:
                activity.navigateNext();
                break;
            case 1:
                if (SplashActivity.locateOnStart && NetworkUtils.getInstance(activity.context).isAvailable()) {
                    activity.thirdPartyHelper = new LocationHelper(activity, SplashActivity.access$3100(activity));
                    // The timeout is armed only when splashState is 0 or 1. In other states the
                    // helper runs without it, and only SplashLocationCallback can move on.
                    if (activity.splashState != 0 && 1 != activity.splashState) {
                        break;
                    }
                    // After 5000 ms, SplashHandler navigates with cityChosen false unless
                    // SplashLocationCallback removed this message first.
                    activity.adHandler.sendEmptyMessageDelayed(1, 5000L);
                    break;
                }

                // Reached when locateOnStart is off or no network is available; the splash moves
                // on without locating.
                activity.navigateNext();
                break;
        }
    }
}
