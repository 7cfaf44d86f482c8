/*
 * Decodes and parses the chorus song's downloaded lyric file off the UI thread and appends the
 * lines to activity.lyricLines. Afterwards it either refreshes the list adapter or reports load
 * failure -1. The file at the song's irc download path first goes through LyricFileUtil.decode,
 * and the decoded file is then read as GBK text.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.lyric.LyricFileUtil;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.lyric.LyricParser;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

final class ParseLrcTask extends IChangAsyncTask {

	final SelectChorusLrcActivity activity;
	
	ParseLrcTask(SelectChorusLrcActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return parseLrcFile();
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean hasLrc = (Boolean) result;
		if (hasLrc) {
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.onLoadFailed(-1);
		}
	}
	private Boolean parseLrcFile() {
		boolean hasLrc = true;
		try {
			FileInputStream fis = new FileInputStream(Lyrics.getDownloadFilePath(activity.song.irc));
			File file = LyricFileUtil.decode(fis, activity.context);
			// A missing decoded file returns false at once and skips the size check below.
			if (!file.exists()) {
				return false;
			}
			LyricParser parser = new LyricParser();
			InputStream is = new FileInputStream(file);
			Reader r = new InputStreamReader(is, "GBK");
			ArrayList<LyricLine> list = parser.parse(r, true);
			if (StringUtils.isNotEmpty(list)) {
				activity.lyricLines.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.lyricLines.size() <= 0) {
			hasLrc = false;
		}
		return hasLrc;
	}
}
