/*
 * Reacts to drags on the lyrics view. On selection it resumes a paused controller or, while
 * recording, seeks to the chosen line in a background LyricsSeekTask; on release it seeks through
 * ProgressSeekTask.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.ui.view.lyrics.LyricsSelectionListener;

final class LyricsSeekListener implements LyricsSelectionListener {
    final SongRecordActivity activity;

    LyricsSeekListener(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLineSelected(LyricLine selectedLyric) {
        if (this.activity.recordController == null) {
            return;
        }
        // When not recording, a selection only resumes the controller, and turns line highlighting
        // off if tips are shown.
        if (!this.activity.recordController.isRecording()) {
            // 没有在录制
            if (this.activity.showTips) {
                this.activity.lyricsDisplayer.getLyricsView().setLineHighlight(false);
            }
            this.activity.recordController.resume();
            return;
        }
        if (this.activity.showTips) {
            this.activity.lyricsDisplayer.getLyricsView().setLineHighlight(true);
        }
        // Seeking happens only while the current time lies between the first lyric's start and the
        // last lyric's end. Outside that window the controller is put in preview mode and no seek
        // is made.
        boolean inRecordZone = this.activity.currentTime >= this.activity.firstLyricTime && this.activity.currentTime <= this.activity.lastLyricEndTime;
        this.activity.recordController.setPreviewMode(!inRecordZone);
        if (selectedLyric != null) {
            // The seek target is the first word's start time when the line has a first word, and
            // otherwise the line's own start time.
            long seekTo = selectedLyric.getWord(0) != null ? selectedLyric.getWord(0).getStartTime() : selectedLyric.getStartTime();
            if (inRecordZone) {
                this.activity.lyricsDisplayer.getLyricsView().seekTo(seekTo);
                new LyricsSeekTask(this, selectedLyric, seekTo).execute();
            }
        } else {
            this.activity.recordController.setPreviewMode(true);
        }

    }

    @Override
    public final void onLineReleased(LyricLine lyricRecord) {
        if (lyricRecord != null) {
            long seekTo = lyricRecord.getWord(0) != null ? lyricRecord.getWord(0).getStartTime() : lyricRecord.getStartTime();
            this.activity.lyricsDisplayer.getLyricsView().seekTo(seekTo);
            new ProgressSeekTask(this, seekTo).execute();
        }
    }
}
