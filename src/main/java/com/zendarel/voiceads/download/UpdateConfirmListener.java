/*
 * Positive-button handler for the fallback update dialog. It runs the callback first, then reports
 * the page shown to updateListener once and clears it; an AlertDialog button closes the dialog by
 * itself.
 */
package com.zendarel.voiceads.download;

import android.content.DialogInterface;

final class UpdateConfirmListener
        implements DialogInterface.OnClickListener {
    final UpdateCallback callback;

    UpdateConfirmListener(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.onConfirm();
        if (DownloadManager.updateListener != null) {
            DownloadManager.updateListener.onPageShown();
            DownloadManager.updateListener = null;
        }
    }
}
