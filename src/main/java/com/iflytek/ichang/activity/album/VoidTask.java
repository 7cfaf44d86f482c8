package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;

/** Runs the given work (Runnables) off the UI thread. */
abstract class VoidTask extends IChangAsyncTask {
    @Override
    protected final Object doInBackground(Object[] works) {
        for (Object work : works) {
            ((Runnable) work).run();
        }
        return null;
    }
}
