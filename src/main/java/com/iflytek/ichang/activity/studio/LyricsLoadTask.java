/*
 * Background task that loads and parses the lyrics for CropListActivity and then sets its initial
 * crop range. doInBackground finds a non-empty lyrics file, decodes it with LyricFileUtil, parses
 * it as GBK text and appends the lines to the activity's segments. When endRecordTime is set, only
 * lines inside the recorded window are appended. onPostExecute runs with the Boolean result:
 * unless singCrop is set it builds a VoiceMixPlayer, and then it selects up to the first five
 * segments as the range.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.lyric.LyricFileUtil;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.lyric.LyricParser;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ichang.player.pcm.VoiceMixPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

final class LyricsLoadTask extends IChangAsyncTask {
    List<LyricLine> lyricLines;

    final CropListActivity activity;

    LyricsLoadTask(CropListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadLyrics();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            if (!this.activity.singCrop) {
                // Mixes recorder.wav and accompany.wav from the record temp directory; the saved
                // volumes and the preset effect are applied before onClick is called with
                // playButton.
                this.activity.audioSource = new VoiceMixPlayer(new StringBuilder(String.valueOf(CachePaths.recordTempDir)).append("recorder.wav").toString(),
                        CachePaths.recordTempDir + "accompany.wav");
                CropListActivity cropListActivity = this.activity;
                cropListActivity.mixSettings = cropListActivity.audioSource.getMixSettings();
                this.activity.mixSettings.accompanyVoiceMix = this.activity.playVolume;
                this.activity.mixSettings.recordVoiceMix = this.activity.recordVolume;
                this.activity.audioSource.setEffect(this.activity.prestId);
                this.activity.onClick(this.activity.playButton);
            }
            // The default range covers the first five lines, indexes 0 to 4; with 3 segments it
            // becomes 0 to 2. With no segments, the indexes keep their earlier values when they
            // are passed to listView.a.
            if (this.activity.segments.size() >= 5) {
                this.activity.startTime = ((LyricLine) activity.segments.get(0)).getWord(0).getStartTime();
                this.activity.endTime = ((LyricLine) activity.segments.get(4)).getEndTime();
                this.activity.startIndex = 0;
                this.activity.endIndex = 4;
            } else if (this.activity.segments.size() > 0) {
                this.activity.startIndex = 0;
                this.activity.endIndex = this.activity.segments.size() - 1;
                this.activity.startTime = ((LyricLine) activity.segments.get(0)).getWord(0).getStartTime();
                this.activity.endTime = ((LyricLine) activity.segments.get(this.activity.endIndex)).getEndTime();
            }
            this.activity.listView.a(this.activity.startIndex, this.activity.endIndex);
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    private Boolean loadLyrics() {
        // Prefers the cached file named after resNo with an .exml suffix. If that file is absent
        // or zero-length, the task falls back to the download path built from irc, and if that one
        // is also missing or empty it returns false.
        File file = new File(new StringBuilder(String.valueOf(CachePaths.lycEndNameDir)).append(this.activity.resNo).append(".exml").toString());
        if (!file.exists() || file.length() == 0) {
            file = new File(Lyrics.getDownloadFilePath(this.activity.irc));
            if (!file.exists() || file.length() == 0) {
                return Boolean.valueOf(false);
            }
        }
        try {
            // The decoder returns a new File, whose path is then opened as GBK text; any exception
            // during decoding or parsing makes the task return false.
            file = LyricFileUtil.decode(new FileInputStream(file), this.activity.context);
            this.lyricLines = new LyricParser().parse(new InputStreamReader(new FileInputStream(file.getPath()), "GBK"), false);
            if (!StringUtils.b(this.lyricLines) || this.activity.endRecordTime == -1) {
                if (StringUtils.b(this.lyricLines)) {
                    this.activity.segments.addAll(this.lyricLines);
                    return Boolean.valueOf(true);
                }
            } else {
                boolean first = true;
                // Keeps lines whose start falls in [startRecordTime, endRecordTime), but tests the
                // first line's lower bound with its first word's start. For example, with a window
                // of 10000 to 40000, a line starting at 40000 is dropped.
                for (LyricLine lyricLine : this.lyricLines) {
                    if (first) {
                        if (this.activity.startRecordTime <= lyricLine.getWord(0).getStartTime() && lyricLine.getStartTime() < this.activity.endRecordTime) {
                            this.activity.segments.add(lyricLine);
                        }
                    } else if (this.activity.startRecordTime <= lyricLine.getStartTime() && lyricLine.getStartTime() < this.activity.endRecordTime) {
                        this.activity.segments.add(lyricLine);
                    }
                    first = false;
                }
                return Boolean.valueOf(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
        // Reached only when StringUtils.b(lyricLines) is false, so this returns false.
        return Boolean.valueOf(StringUtils.b(this.lyricLines));
    }
}
