/*
 * Gives the lyrics view the playback position, read from the host activity each time getPosition
 * is called.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.ui.view.lyrics.PositionProvider;

final class LyricsTimeProvider implements PositionProvider
{
	final SimplePlayActivity host;

	LyricsTimeProvider(SimplePlayActivity simplePlayActivity)
	{
		host = simplePlayActivity;
	}

	@Override
    public final long getPosition()
	{
	    return SimplePlayActivity.getCurrentPosition(host);
	}
}
