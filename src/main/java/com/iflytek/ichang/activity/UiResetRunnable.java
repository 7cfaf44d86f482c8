/*
 * Runs access$2800 on the host of a PCM progress listener; it is posted with runOnUiThread when
 * playback completes.
 */
package com.iflytek.ichang.activity;

final class UiResetRunnable implements Runnable
{
	final PlayerProgressListener listener;

	UiResetRunnable(PlayerProgressListener playerProgressListener)
	{
		listener = playerProgressListener;
	}

	@Override
    public final void run()
    {
	    SimplePlayActivity.access$2800(listener.host);
    }
}
