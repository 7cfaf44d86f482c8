package com.iflytek.ichang.ui.view.lyrics;

import android.os.AsyncTask;

/**
 * Draws a SongRecordLyrics once off the main thread after the record time changed.
 */
final class LyricsRecordTimeTask extends AsyncTask<Void, Void, Void> {
    private final SongRecordLyrics view;

    LyricsRecordTimeTask(SongRecordLyrics view) {
        this.view = view;
    }

    @Override
    protected Void doInBackground(Void... params) {
        view.drawFrame();
        return null;
    }
}
