package com.iflytek.ichang.activity.gallary;

import android.app.Activity;

import com.iflytek.alex.os.task.IChangAsyncTask;

/** Runs the pick settings' processing of the chosen pictures off the UI thread, then returns OK. */
final class ProcessImageTask extends IChangAsyncTask {
    final PanoramicGalleryActivity2 activity;
    final Runnable processTask;

    ProcessImageTask(PanoramicGalleryActivity2 activity, Runnable processTask) {
        this.activity = activity;
        this.processTask = processTask;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        processTask.run();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
