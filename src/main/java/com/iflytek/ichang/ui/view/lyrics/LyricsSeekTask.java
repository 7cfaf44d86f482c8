package com.iflytek.ichang.ui.view.lyrics;

import android.os.AsyncTask;

/**
 * Draws a SongRecordLyrics once off the main thread after a seek, so it shows the new line.
 */
final class LyricsSeekTask extends AsyncTask<Void, Void, Void> {
    private final SongRecordLyrics view;

    LyricsSeekTask(SongRecordLyrics view) {
        this.view = view;
    }

    @Override
    protected Void doInBackground(Void... params) {
        view.drawFrame();
        return null;
    }
}
