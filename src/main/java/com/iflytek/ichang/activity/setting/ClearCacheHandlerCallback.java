/*
 * Receives the result message of the cache-clearing job, closes the clearing dialog and tells the
 * user whether all the cache was removed.
 */
package com.iflytek.ichang.activity.setting;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.utils.ToastUtils;

final class ClearCacheHandlerCallback implements Handler.Callback {
    final SystemSettingActivity settingActivity;

    ClearCacheHandlerCallback(SystemSettingActivity systemSettingActivity) {
        this.settingActivity = systemSettingActivity;
    }

    // 1: every cache directory was cleared, 2: some cache files remain
    @Override
    public boolean handleMessage(Message message) {
        // Any code other than 1 or 2 returns false and shows nothing.
        if (message.what == 1) {
            // clearCacheDialog is null-checked before it is dismissed, in both handled branches.
            if (settingActivity.clearCacheDialog != null) {
                settingActivity.clearCacheDialog.dismiss();
            }
            ToastUtils.show("清除完成！");
            return true;
        } else if (message.what != 2) {
            return false;
        } else {
            if (settingActivity.clearCacheDialog != null) {
                settingActivity.clearCacheDialog.dismiss();
            }
            ToastUtils.show("还有未清除的缓存！");
            return false;
        }
    }
}
