/*
 * Runs on the manager's background thread. Message 0 is posted one minute after a download
 * finishes, and it unregisters the package receiver; any failure is ignored.
 */
package com.zendarel.voiceads.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.voiceads.util.AdLog;

class DownloadHandler extends Handler {
    final DownloadManager manager;

    DownloadHandler(DownloadManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        // Any other message code is ignored.
        if (message.what == 0) {
            try {
                this.manager.unregisterReceiver();
                AdLog.debug("Ad_Android_SDK", "移除广播 end");
            } catch (Exception e) {
            }
        }
    }
}
