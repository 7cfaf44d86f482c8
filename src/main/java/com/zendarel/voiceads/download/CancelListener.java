/*
 * Negative-button handler for the plain update dialog: it reports the page hidden to the shared
 * updateListener once, then clears it.
 */
package com.zendarel.voiceads.download;

import android.content.DialogInterface;

final class CancelListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DownloadManager.updateListener != null) {
            DownloadManager.updateListener.onPageHidden();
            DownloadManager.updateListener = null;
        }
    }
}
