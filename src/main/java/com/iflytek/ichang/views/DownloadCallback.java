/*
 * Callback that DownloadClickListener hands to MobileDataGate: onAllowed starts the download for
 * the button's current item through DownloadManager with the button's statusHolder, and onDenied
 * leaves everything as it was.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.utils.MobileDataCallback;

final class DownloadCallback implements MobileDataCallback {

    final DownloadClickListener owner;

    DownloadCallback(DownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAllowed() {
        DownloadManager.getInstance().startDownload(owner.button.getDownloadHolder(owner.button.getDownloadItem()), owner.button.statusHolder);
    }

    @Override
    public final void onDenied() {
    }

}
