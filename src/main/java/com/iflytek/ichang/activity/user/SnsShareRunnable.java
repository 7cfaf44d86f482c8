package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.WorksInfo;

/**
 * Shares a just-published work to the networks its upload asked for (snsSettings), on the UI thread.
 */
final class SnsShareRunnable implements Runnable {
    final MyWorksListActivity activity;
    final WorksInfo info;
    final int snsSettings;

    SnsShareRunnable(MyWorksListActivity activity, WorksInfo info, int snsSettings) {
        this.activity = activity;
        this.info = info;
        this.snsSettings = snsSettings;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            AbsWorksListActivity.shareToSina(info, snsSettings);
        }
    }
}
