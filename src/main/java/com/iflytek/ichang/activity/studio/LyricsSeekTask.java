/*
 * Seeks the record controller and the lyrics view to a chosen lyric time in the background, then
 * updates the progress bar for clip recordings. It locks on the activity so that seeks from this
 * task and ProgressSeekTask do not overlap.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.lyric.LyricLine;

final class LyricsSeekTask extends IChangAsyncTask {
    private final LyricsSeekListener owner;
    private final LyricLine lyricsRecord;
    private final long position;

    LyricsSeekTask(final LyricsSeekListener owner, final LyricLine lyricsRecord, final long position) {
        this.owner = owner;
        this.lyricsRecord = lyricsRecord;
        this.position = position;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        return seekToLyric();
    }

    private Void seekToLyric() {
        if (this.owner.activity.recordController == null || this.lyricsRecord == null) {
            return null;
        }
        synchronized (this.owner.activity) {
            // The second seekTo argument is capped at 5000. Position 3000 passes (3000, 3000), and
            // position 12 000 passes (12 000, 5000).
            if (this.position < 5000L) {
                this.owner.activity.recordController.seekTo((int) this.position, (int) this.position);
            } else {
                this.owner.activity.recordController.seekTo((int) this.position, 5000);
            }
            // 根据时间点更新歌词板进度
            this.owner.activity.lyricsDisplayer.getLyricsView().seekTo(this.position);
            if (this.owner.activity.startRecordTime > 0 && this.owner.activity.endRecordTime != -1) {
                // 更新进度条
                int progress = (int) (500L * (this.position - this.owner.activity.startRecordTime) / (this.owner.activity.endRecordTime - this.owner.activity.startRecordTime));
                this.owner.activity.progressBar.setProgress(progress);
            }
        }
        return null;
    }
}
