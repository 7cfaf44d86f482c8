/*
 * Cancel listener that UpdateDialog attaches to its download progress dialog. A cancel with a
 * non-null interface opens the cancel-upgrade confirmation, while a null one, as
 * DownloadProgressDialog.onBackPressed passes, does nothing.
 */
package com.iflytek.ichang.views.dialog;

import android.content.DialogInterface;

final class UpdateCancelConfirmListener implements DialogInterface.OnCancelListener {

    final UpdateDialog dialog;

    UpdateCancelConfirmListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            UpdateDialog.showCancelConfirm(this.dialog);
        }
    }
}
