package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

/**
 * Prepares a local recording for publishing off the UI thread (clears earlier upload files, reads its length
 * when unknown), then hands it to {@link LocalRecordActivity#publishWorks}.
 */
final class UploadRecordTask extends AsyncTask<Works, Void, Works> {

    final LocalRecordActivity activity;

    UploadRecordTask(LocalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Works doInBackground(Works... works) {
        Works w = works[0];
        w.clearUploadResources();
        if (64 == w.coverType && w.worksTime <= 0L) {
            WorksManager.getInstance().initGeneralWorksTime(w, new WorksManager.IOnGetWorksTime() {
                @Override
                public void onGetWorksTime(final Works ready, Object... cookies) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LocalRecordActivity.publishWorks(activity, ready);
                        }
                    });
                }
            });
            return null;
        }
        return w;
    }

    @Override
    protected void onPostExecute(Works works) {
        if (works != null) {
            LocalRecordActivity.publishWorks(activity, works);
        }
    }
}
