/*
 * Refreshes the home unread counts by calling the activity's imListener with id 0 and a null
 * payload, the same path an IM data change takes.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.alex.os.task.IChangAsyncTask;

/** 加载Main的数据的任务 */
final class HomeDataLoadTask extends IChangAsyncTask {
    final HomeActivity activity;

    HomeDataLoadTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        activity.imListener.dataChange(0, null);
        return null;
    }
}
