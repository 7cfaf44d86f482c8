/*
 * Follows up a skip-tip click in the background. With fromStart it plays to the song's total
 * duration; otherwise it seeks to the first lyric when that lyric starts more than 5000 ms in.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class RecordToggleTask extends IChangAsyncTask {
    private final DebouncedRecordClickListener owner;
    private final boolean fromStart;

    RecordToggleTask(final DebouncedRecordClickListener owner, final boolean fromStart) {
        this.owner = owner;
        this.fromStart = fromStart;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        if (this.fromStart) {
            this.owner.activity.recordController.playTo(this.owner.activity.totalDuration);
        } else {
            // Example: a firstLyricTime of 12 000 calls seekTo(12 000, 5000), while a
            // firstLyricTime of 4000 leaves the position unchanged.
            if (this.owner.activity.recordController != null && this.owner.activity.firstLyricTime > 5000) {
                this.owner.activity.recordController.seekTo(this.owner.activity.firstLyricTime, 5000);
            }
        }
        return null;
    }
}
