package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.lyric.LyricFileUtil;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.lyric.LyricParser;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Background task that decodes a lyric file and parses it as GBK text into lyric lines. On the UI
 * thread it then gives the lines to the lyrics view, records the first word's start time and the
 * last line's end time, and seeks the view to the first lyric. Any parse failure leaves songs
 * null, so nothing is shown.
 */
final class SongFileParseTask extends IChangAsyncTask {
    final String filePath;
    final SongRecordActivity activity;
    final boolean chorus;
    /**
     * Written on the worker thread and read in onPostExecute.
     */
    ArrayList<LyricLine> songs;

    SongFileParseTask(SongRecordActivity songRecordActivity,
                      String s,
                      boolean b)
    {
        activity = songRecordActivity;
        filePath = s;
        chorus = b;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return parseSongFile();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (StringUtils.isNotEmpty(songs)) {
            activity.lyricsDisplayer.getLyricsView().setLyrics(songs);
            // Times are read only when the first line has words; otherwise firstLyricTime keeps
            // its earlier value, and the seek below uses that value.
            if (songs != null && songs.size() > 0 && songs.get(0).getWordCount() > 0) {
                activity.firstLyricTime = songs.get(0).getWord(0).getStartTime();
                activity.lastLyricEndTime = songs.get(songs.size() - 1).getEndTime();
            }
            activity.lyricsDisplayer.getLyricsView().seekTo(activity.firstLyricTime);
            activity.lyricsDisplayer.refresh();
        }
    }

    private Void parseSongFile() {
        try {
            // The raw file is decoded to a separate file first, and only that output is parsed,
            // with the chorus flag.
            File lyricsFile = LyricFileUtil.decode(new FileInputStream(filePath), activity);
            songs = new LyricParser()
                .parse(
                    new InputStreamReader(
                        new FileInputStream(lyricsFile),
                        "GBK"),
                    chorus);
        } catch (Exception e) {
        }
        // The return value is unused; onPostExecute reads the songs field instead.
        return null;
    }
}
