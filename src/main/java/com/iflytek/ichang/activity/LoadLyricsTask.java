package com.iflytek.ichang.activity;

import android.content.Context;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.lyric.LyricParser;
import com.iflytek.ichang.ui.view.lyrics.LyricsView;

final class LoadLyricsTask extends IChangAsyncTask
{
	final SimplePlayActivity host;

	final String songId;

	LoadLyricsTask(SimplePlayActivity simplePlayActivity, String songId)
	{
		host = simplePlayActivity;
		this.songId = songId;
	}
	@Override
    protected final Object doInBackground(Object[] params)
    {
		boolean modeFlag = SelectSongActivity.hasFlag(host.works.recordMode, 128);
    	LyricsView lyricsView = host.lyricsView.getLyricsView();
		Context context = host.context;
		lyricsView.setLyrics(LyricParser.parseFile(songId, modeFlag));
		
    	return null;
    }
}
