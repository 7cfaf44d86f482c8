/*
 * Completes a logout once the server answers. The logout dialog is closed first. Status 200 then
 * revokes the third-party login matching accountType, returns to HomeActivity with the task
 * cleared, disconnects instant messaging, drops the cached code and bind results, and clears
 * analytics. Any other status only shows a toast whose wording depends on network availability.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.share.platform.PlatformBindStore;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.belratix.mandroid.Track;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

final class LogoutResultCallback implements UiResultCallback {
    final SystemSettingActivity settingActivity;

    LogoutResultCallback(SystemSettingActivity systemSettingActivity) {
        settingActivity = systemSettingActivity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse httpResponse) {
        int status = httpResponse.data.status;
        // The dialog is dismissed whatever the status, before any branch runs.
        if (settingActivity.logoutDialog.isShowing()) {
            settingActivity.logoutDialog.dismiss();
        }
        if (200 == status) {
            // Third-party cleanup sits in a try block, so an exception there is only printed and
            // the logout still goes ahead.
            try {
                if ("tencent".equals(settingActivity.accountType)) {
                    // Each branch acts only if that platform is still authorized. It removes the
                    // bindings entry paired with it in this code (keys "1", "2" and "7" for QQ,
                    // Sina and WeChat), saves the store and deletes the OAuth grant.
                    if (OauthHelper.isAuthenticated(settingActivity, SHARE_MEDIA.QQ)) {
                        PlatformBindStore.getInstance().bindings.remove("1");
                        PlatformBindStore.save();
                        SystemSettingActivity.getShareHelper(settingActivity, settingActivity).deleteOauth(SHARE_MEDIA.QQ);
                    }
                } else if ("sina".equals(settingActivity.accountType)) {
                    if (OauthHelper.isAuthenticated(settingActivity, SHARE_MEDIA.SINA)) {
                        PlatformBindStore.getInstance().bindings.remove("2");
                        PlatformBindStore.save();
                        SystemSettingActivity.getShareHelper(settingActivity, settingActivity).deleteOauth(SHARE_MEDIA.SINA);
                    }
                } else if ("weixin".equals(settingActivity.accountType) && OauthHelper.isAuthenticated(settingActivity, SHARE_MEDIA.WEIXIN)) {
                    PlatformBindStore.getInstance().bindings.remove("7");
                    PlatformBindStore.save();
                    SystemSettingActivity.getShareHelper(settingActivity, settingActivity).deleteOauth(SHARE_MEDIA.WEIXIN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Navigation to HomeActivity comes before the session teardown below; the closing
            // toast is skipped if the activity is already finishing.
            HomeActivity.startClearTask((Context) settingActivity);
            ImManager.getInstance().disconnect();
            IchangApplication.getInstance().codeResult = null;
            IchangApplication.getInstance().bindResult = null;
            Track.i();
            Track.j();
            Analytics.clear();
            if (!settingActivity.isFinishing()) {
                ToastUtils.show("注销成功");
            }
        } else if (!settingActivity.isFinishing()) {
            if (NetworkUtils.isNetworkAvailable(IchangApplication.getInstance().getApplicationContext())) {
                ToastUtils.show("注销失败，请稍后重试！");
            } else {
                ToastUtils.show("注销失败,请检查你的网络!");
            }
        }
    }
}
