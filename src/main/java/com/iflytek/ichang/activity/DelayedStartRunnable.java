/*
 * Restarts the host's lyrics view; it is posted 200 ms after MP3 playback completes.
 */
package com.iflytek.ichang.activity;

final class DelayedStartRunnable implements Runnable
{
	final Mp3PlayerListener listener;

	DelayedStartRunnable(Mp3PlayerListener mp3playerlistener)
	{
		listener = mp3playerlistener;
	}

	@Override
	public final void run()
	{
		listener.host.lyricsView.start();
	}
}
