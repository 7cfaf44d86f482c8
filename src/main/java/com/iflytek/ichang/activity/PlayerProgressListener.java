/*
 * Plays the same role as the MP3 listener but for the PCM player: it prepares and starts playback,
 * throttles progress updates, and on error or completion resets the bar and restarts the lyrics
 * view.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.utils.ViewUtils;

final class PlayerProgressListener implements com.iflytek.ichang.player.pcm.PlayerListener
{
	final SimplePlayActivity host;

	/**
	 * Time in milliseconds of the last progress check; starting at 0 lets the first event through.
	 */
	private long lastUpdate;

	PlayerProgressListener(SimplePlayActivity simplePlayActivity)
	{
		host = simplePlayActivity;
		lastUpdate = 0;
	}
	
	@Override
    public final void onPrepared(AudioMath audioMath)
    {
		audioMath.play();
	    host.lyricsView.getLyricsView().reset();
	    host.lyricsView.reset();
		host.totalTimeView.setText("/" + ViewUtils.formatTime((double) audioMath.getDuration()));
		host.progressBar.setProgress(0);
		host.progressBar.setMax(audioMath.getDuration());
    }

    @Override
    public final void onProgress(int pos, int serverPos)
    {
		// The bar is checked at most every 500 ms. For events 200 ms and 600 ms after the last
		// check, only the 600 ms one passes, and the timer resets even while seeking.
		if (System.currentTimeMillis() - lastUpdate >= 500)
		{
			if (!host.isSeeking)
			{
				host.progressBar.setProgress(pos);
			}
			lastUpdate = System.currentTimeMillis();
		}
    }
    
	@Override
    public final void onError()
    {
    	SimplePlayActivity.access$2800(host);
		SimplePlayActivity.access$2900(host);

		host.progressBar.setProgress(0);
		host.progressBar.setMax(0);
		host.lyricsView.start();
    }
	@Override
    public final void onCompletion()
    {
		host.progressBar.setProgress(0);
		host.progressBar.setMax(0);
		
		SimplePlayActivity.access$2900(host);
		// On completion access$2800 goes through runOnUiThread, while onError calls it directly.
		host.runOnUiThread(new UiResetRunnable(this));
		
		host.lyricsView.postDelayed(new DelayedPlayRunnable(this), 200);
    }
}
