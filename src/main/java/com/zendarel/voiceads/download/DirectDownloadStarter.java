package com.zendarel.voiceads.download;

import android.app.Activity;

import com.zendarel.voiceads.update.download.service.DownloadService;

/**
 * Starts the service download of url at once, without asking.
 */
final class DirectDownloadStarter implements Runnable {
    final Activity activity;
    final String url;

    DirectDownloadStarter(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        DownloadService.getInstance(activity).start("正在下载", url);
    }
}
