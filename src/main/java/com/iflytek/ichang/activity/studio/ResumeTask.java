package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;

/**
 * Continues {@link MvRecordActivity}'s recording after the screen comes back: the recorder restarts with a
 * new player off the UI thread (it waits for the old one to stop).
 */
final class ResumeTask extends AsyncTask<Void, Void, Boolean> {

    final MvRecordActivity activity;

    ResumeTask(MvRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (activity.recordPlayer == null) {
            return false;
        }
        activity.recordPlayer.restart();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean restarted) {
        if (restarted && !activity.isFinishing()) {
            activity.scheduleProgressUpdate();
        }
    }
}
