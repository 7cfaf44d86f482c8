/*
 * Answers the cancel-upgrade confirmation raised from the download progress dialog. Button 0,
 * confirm, cancels the task, marks the cancel confirmed and exits the app for a forced update. Any
 * other button replaces progressDialog with a new DownloadProgressDialog, set up as in
 * startDownload, and shows it. Dismissing the confirmation cancels the task.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;

final class UpdateConfirmListener implements DialogButtonListener {

    final UpdateDialog dialog;

    UpdateConfirmListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object data) {
        UpdateDialog.cancelTask();
    }

    @Override
    public void onButtonClicked(Dialog dialog1, int buttonIndex, Object data) {
        if (buttonIndex == 0) {
            UpdateDialog.cancelTask();
            UpdateDialog.markCancelConfirmed(dialog);
            if (dialog.forceUpdate) {
                UpdateDialog.exitApp();
            }
        } else {
            dialog.progressDialog = new DownloadProgressDialog(dialog.getContext());
            dialog.progressDialog.setOnCancelListener(dialog.createCancelListener());
            dialog.progressDialog.setMaxProgress();
            dialog.progressDialog.setCanceledOnTouchOutside(false);
            dialog.progressDialog.show();
        }
    }
}
