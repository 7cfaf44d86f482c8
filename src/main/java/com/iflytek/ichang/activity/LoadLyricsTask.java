/*
 * Parses a song's lyrics file in doInBackground, then puts the parsed lines into the host's lyrics
 * view in onPostExecute.
 */
package com.iflytek.ichang.activity;

import android.content.Context;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.lyric.LyricParser;
import com.iflytek.ichang.ui.view.lyrics.LyricsView;

import java.util.List;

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
		// Flag 128 of the works' record mode selects the parse mode passed to
		// LyricParser.parseFile along with the song id.
		boolean modeFlag = SelectSongActivity.hasFlag(host.works.recordMode, 128);
		Context context = host.context;
		
    	return LyricParser.parseFile(songId, modeFlag);
    }

	@Override
	protected final void onPostExecute(Object result)
	{
		LyricsView lyricsView = host.lyricsView.getLyricsView();
		// The result is cast to a raw List, and whatever parseFile returned, including null, goes
		// straight to setLyrics.
		lyricsView.setLyrics((List) result);
	}
}
