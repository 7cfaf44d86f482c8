package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.AppTask;
import com.iflytek.ichang.service.BatchTaskManager;

/**
 * Asks, on the UI thread, for the recommend notice; its controller ends launch task 104. When the
 * screen is going away the task is ended here.
 */
final class RecommendNotifyRunnable implements Runnable {
    final HomeActivity activity;

    RecommendNotifyRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.notifyController != null && !activity.isFinishing()) {
            activity.notifyController.requestRecommendNotify();
            return;
        }
        AppTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(104);
        if (task != null) {
            task.finish();
        }
    }
}
