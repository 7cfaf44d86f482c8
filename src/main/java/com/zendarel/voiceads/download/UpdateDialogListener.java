/*
 * Handler for the themed update dialog's positive button. which -1 (BUTTON_POSITIVE) runs the
 * callback and reports the page shown; -2 (BUTTON_NEGATIVE) reports it hidden. Both paths clear
 * updateListener so it fires once, and the dialog is dismissed for every button code.
 */
package com.zendarel.voiceads.download;

import android.content.DialogInterface;

final class UpdateDialogListener
        implements DialogInterface.OnClickListener {
    final UpdateCallback callback;

    UpdateDialogListener(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            this.callback.onConfirm();
            if (DownloadManager.updateListener != null) {
                DownloadManager.updateListener.onPageShown();
                DownloadManager.updateListener = null;
            }
        } else if (which == -2) {
            if (DownloadManager.updateListener != null) {
                DownloadManager.updateListener.onPageHidden();
                DownloadManager.updateListener = null;
            }
        }
        dialog.dismiss();
    }
}
