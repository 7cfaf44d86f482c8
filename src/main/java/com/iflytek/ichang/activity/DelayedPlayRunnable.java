/*
 * Restarts the host's lyrics view; it is posted 200 ms after PCM playback completes.
 */
package com.iflytek.ichang.activity;

final class DelayedPlayRunnable implements Runnable
{
	final PlayerProgressListener listener;

	DelayedPlayRunnable(PlayerProgressListener playerProgressListener)
	{
		listener = playerProgressListener;
	}

	@Override
    public final void run()
    {
	    listener.host.lyricsView.start();
    }
}
