/*
 * Cancel listener set by the UpdateDialog constructor. Cancelling the update dialog cancels the
 * pending app-launch task through UpdateDialog.cancelTask.
 */
package com.iflytek.ichang.views.dialog;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {

    final UpdateDialog dialog;

    UpdateCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        UpdateDialog.cancelTask();
    }
}
