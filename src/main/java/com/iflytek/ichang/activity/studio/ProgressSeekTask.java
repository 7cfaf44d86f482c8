/*
 * Seeks in the background after a lyric line is released. Unlike LyricsSeekTask, it needs only a
 * record controller and no line, then moves the controller, the lyrics view and the progress bar
 * under the activity lock.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class ProgressSeekTask extends IChangAsyncTask {
    private final LyricsSeekListener owner;
    private final long position;

    ProgressSeekTask(final LyricsSeekListener owner, final long position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return seekToProgress();
    }

    private Void seekToProgress() {
        if (this.owner.activity.recordController == null) {
            return null;
        }
        synchronized (this.owner.activity) {
            // The second seekTo argument is capped at 5000. Position 2500 passes (2500, 2500), and
            // position 8000 passes (8000, 5000).
            if (this.position < 5000L) {
                this.owner.activity.recordController.seekTo((int) this.position, (int) this.position);
            } else {
                this.owner.activity.recordController.seekTo((int) this.position, 5000);
            }
            // 根据时间点更新歌词板进度
            owner.activity.lyricsDisplayer.getLyricsView().seekTo(this.position);
            if (this.owner.activity.startRecordTime > 0 && this.owner.activity.endRecordTime != -1) {
                // 更新进度条
                int progress = (int) (500L * (this.position - this.owner.activity.startRecordTime) / (this.owner.activity.endRecordTime - this.owner.activity.startRecordTime));
                this.owner.activity.progressBar.setProgress(progress);
            }
        }
        return null;
    }
}
