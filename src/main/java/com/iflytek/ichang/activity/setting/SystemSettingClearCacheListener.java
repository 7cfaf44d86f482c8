/*
 * Reacts to the clear-cache confirmation dialog. When the button with id 1 is pressed and the
 * dialog parameter equals 1, the confirmation is swapped for a progress dialog and the background
 * clearing starts.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class SystemSettingClearCacheListener implements DialogButtonListener {
    final SystemSettingActivity settingActivity;

    SystemSettingClearCacheListener(SystemSettingActivity systemSettingActivity) {
        this.settingActivity = systemSettingActivity;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int cstmBtnId, Object param) {
        if (param.equals(1) && 1 == cstmBtnId) {
            settingActivity.clearCacheDialog.dismiss();
            // The progress dialog goes into clearCacheDialog, the same field that
            // ClearCacheHandlerCallback dismisses once a result message arrives.
            settingActivity.clearCacheDialog = DialogUtils.createDialog("正在清除...", null, true, param);
            settingActivity.startBackgroundTask();
        }
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object param) {
    }
}
