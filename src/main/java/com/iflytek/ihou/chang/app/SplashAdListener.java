/*
 * Reacts to splash advertisement events by toggling the activity's canNavigate flag and
 * full-screen mode, holding navigation away from the splash while an ad is on screen. Analytics
 * events are recorded when an ad is shown and when it is clicked.
 */
package com.iflytek.ihou.chang.app;

import com.iflytek.ichang.analytics.Analytics;
import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.MIGUAdListener;

/**
 * Handles full-screen splash advertisement callbacks.
 */
final class SplashAdListener implements MIGUAdListener {
    final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdReceive() {
        // Shows the ad only while the activity is alive and firstAdShow is set. Clearing
        // canNavigate marks an ad as being on screen.
        if (!activity.isFinishing() && activity.firstAdShow) {
            activity.canNavigate = false;
            activity.setFullScreen2(true);
            activity.fullScreenAd.showAd();
            Analytics.onEvent("SPGGQQ");
        }
    }

    @Override
    public final void onAdFailed(AdError error) {}

    @Override
    public final void onAdClose() {
        // canNavigate is false only while an ad shows. Setting it back to true before navigating
        // means a repeated close callback does not navigate twice.
        if (!activity.isFinishing() && !activity.canNavigate) {
            activity.canNavigate = true;
            activity.setFullScreen2(false);
            activity.navigateNext();
        }
    }

    @Override
    public final void onAdExposure() {
    }

    @Override
    public final void onAdClick() {
        // Calls access$3800 and re-allows navigation, but unlike onAdClose it does not call
        // navigateNext itself.
        SplashActivity.access$3800(activity);
        activity.canNavigate = true;
        Analytics.onEvent("SPGGDJ");
    }
}
