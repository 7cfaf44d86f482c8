package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.AppTask;

/**
 * Launch task 104: shows the recommend notice once the earlier launch tasks are done. The notice's
 * controller finishes the task when the notice is answered or not shown.
 */
final class CountTask extends AppTask {
    final HomeActivity activity;

    CountTask(HomeActivity activity) {
        super(104, true);
        this.activity = activity;
    }

    @Override
    protected final void execute() {
        if (activity.notifyController == null || activity.isFinishing()) {
            finish();
            return;
        }
        HomeActivity.postRecommendNotify(activity);
    }
}
