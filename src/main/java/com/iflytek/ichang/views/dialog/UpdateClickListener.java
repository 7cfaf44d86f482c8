/*
 * Handles the update dialog's two buttons after first dismissing it. Cancel stops the pending
 * app-launch task, then either exits the app for a forced update or saves the offered version
 * through PreferenceUtils, so showUpdate can later skip that same version. Download logs an event
 * and looks for an .apk in the transient directory named from the download URL. If one exists the
 * user is asked whether to install it; otherwise a fresh download starts.
 */
package com.iflytek.ichang.views.dialog;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.AppStoragePaths;

import java.io.File;

final class UpdateClickListener implements View.OnClickListener {

    final UpdateDialog dialog;

    UpdateClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();

        if (view == dialog.cancelButton) {

            UpdateDialog.cancelTask();

            if (dialog.forceUpdate) {
                Analytics.onEvent("SJTS_03");
                UpdateDialog.exitApp();
            } else {
                Analytics.onEvent("SJTS_01");
                PreferenceUtils.getInstance().save(dialog.versionInfo);
            }

        } else if (view == dialog.downloadButton) {

            if (dialog.forceUpdate) {
                Analytics.onEvent("SJTS_04");
            } else {
                Analytics.onEvent("SJTS_02");
            }

            dialog.dismiss();
            File file = new File(AppStoragePaths.getTransientDirPath() + ViewUtils.getFileName(dialog.versionInfo.downloadUrl) + ".apk");
            if (file.exists()) {
                UpdateDialog.showInstallConfirm(dialog, file, dialog.versionInfo);
            } else {
                UpdateDialog.startDownload(dialog, dialog.versionInfo);
            }
        }
    }
}
