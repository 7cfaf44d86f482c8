/*
 * Positive-button handler for confirmDownload's fallback dialog. It starts the work through the
 * callback, then reports the page shown to updateListener once and clears it.
 */
package com.zendarel.voiceads.download;

import android.content.DialogInterface;

final class WifiConfirmListener
        implements DialogInterface.OnClickListener {
    final ConfirmCallback callback;

    WifiConfirmListener(ConfirmCallback callback) {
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
