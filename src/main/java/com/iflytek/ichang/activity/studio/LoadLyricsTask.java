/*
 * Loads the lyric lines for the song being recorded on a background thread and hands them to the
 * recording screen's lyrics view. It tries a cached .exml file named after resNo first. Otherwise
 * it reads the file at Lyrics.getDownloadFilePath for the song's default video when sMode(mode,
 * 256) is true, or for the song itself when it is not. It returns null when no file exists.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.VideoInfo;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.lyric.LyricParser;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.util.List;

/**
 * 加载歌词
 *
 */
final class LoadLyricsTask extends IChangAsyncTask {
	final RecordTuneActivity activity;

	/**
	 * Assigned only in the video and song branches, so it stays null when the cached .exml file is
	 * used, and that null is then copied to the activity.
	 */
	String irc;

	LoadLyricsTask(RecordTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		File lrcFile = null;
		Song song = null;
		lrcFile = new File(CachePaths.lycEndNameDir + activity.resNo + ".exml");
		song = DatabaseUtils.instance.queryFirst(Song.class, "uuid = ?", new String[] { activity.resNo });
		// This flag is passed as the parser's second argument in all three branches.
		boolean isEffectInfo = SelectSongActivity.sMode(activity.mode, 128);
		if (lrcFile.exists()) {
			return LyricParser.parseFile(lrcFile.getPath(), isEffectInfo);
		} else if (SelectSongActivity.sMode(activity.mode, 256)) {
			if (song != null) {
				VideoInfo videoInfo = song.getDefVideoInfo();
				if (videoInfo != null) {
					irc = videoInfo.irc;
					lrcFile = new File(Lyrics.getDownloadFilePath(videoInfo.irc));
					if (lrcFile.exists()) {
						return LyricParser.parseFile(lrcFile.getPath(), isEffectInfo);
					}
				}
			}
		} else {
			if (song != null) {
				irc = song.irc;
				lrcFile = new File(Lyrics.getDownloadFilePath(song.irc));
				if (lrcFile.exists()) {
					return LyricParser.parseFile(lrcFile.getPath(), isEffectInfo);
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.irc = irc;
		// A null result, meaning no lyric file was found, is passed straight to setLyrics.
		activity.lyricsView.getLyricsView().setLyrics((List) result);
	}
}
