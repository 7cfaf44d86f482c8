package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.domain.controller.SingerDatabaseManager;
import com.iflytek.ichang.service.AppTask;

/** Launch task: checks whether a newer singer database is to be downloaded. */
final class SyncTask extends AppTask {
    final HomeActivity activity;

    SyncTask(HomeActivity activity) {
        super(102, false);
        this.activity = activity;
    }

    @Override
    protected final void execute() {
        SingerDatabaseManager.getInstance().requestCheckArtistDbVersion();
        finish();
    }
}
