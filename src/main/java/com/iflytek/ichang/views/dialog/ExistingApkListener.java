package com.iflytek.ichang.views.dialog;

import android.app.Dialog;

import com.iflytek.ichang.domain.CheckVersionResult;

import java.io.File;

/**
 * Answer to "install the installer already downloaded?": button 0 installs it, button 1 deletes
 * it and downloads again.
 */
final class ExistingApkListener implements DialogButtonListener {

    final UpdateDialog dialog;
    final File file;
    final CheckVersionResult result;

    ExistingApkListener(UpdateDialog dialog, File file, CheckVersionResult result) {
        this.dialog = dialog;
        this.file = file;
        this.result = result;
    }

    @Override
    public void onButtonClicked(Dialog d, int index, Object tag) {
        if (index == 0) {
            UpdateDialog.installApk(dialog, file);
        } else {
            file.delete();
            UpdateDialog.startDownload(dialog, result);
        }
    }

    @Override
    public void onCancelDialog(Dialog d, Object tag) {
        UpdateDialog.cancelTask();
    }
}
