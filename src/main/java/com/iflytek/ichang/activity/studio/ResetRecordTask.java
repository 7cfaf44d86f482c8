/*
 * Restarts recording in three phases. The lyrics view is reset first, then the controller is
 * started or restarted in the background, and finally the score and record state are reset on
 * completion.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class ResetRecordTask extends IChangAsyncTask {
    private final SongRecordActivity activity;

    ResetRecordTask(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the calling (main) thread, so the lyrics are reset before the recorder restarts.
        this.activity.lyricsDisplayer.getLyricsView().reset();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Without a controller, recording starts from scratch. Otherwise it restarts over the clip
        // when both ends are set, and from the beginning otherwise.
        if (this.activity.recordController == null) {
            this.activity.startRecording();
        } else {
            if ( this.activity.startRecordTime != -1 && this.activity.endRecordTime != -1 ) {
                this.activity.recordController.restartClip(this.activity.startRecordTime, this.activity.endRecordTime);
            } else {
                this.activity.recordController.restart();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.activity.accompanyButton.setClickable(false);
        // As in ReRecordDialogListener, a pending message 5 is replaced by one queued 3000 ms
        // later.
        this.activity.scoreHandler.removeMessages(5);
        this.activity.scoreHandler.sendEmptyMessageDelayed(5, 3000);
        this.activity.totalScore = 0;
        this.activity.resetRecordState();
        this.activity.resultText.setText("");
    }
}
