/*
 * Handles MP3 player events for the simple play screen. On prepare it starts playback and resets
 * the lyrics and progress bar. On progress it moves the bar unless the user is dragging it. On
 * error or completion it stops the player and clears the bar.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerCallback;
import com.iflytek.ichang.utils.ViewUtils;

final class Mp3PlayerListener implements PlayerCallback
{
	final SimplePlayActivity host;

	Mp3PlayerListener(SimplePlayActivity simplePlayActivity)
	{
		host = simplePlayActivity;
	}

	@Override
    public final void onPrepared(Mp3Player player)
    {
		// Playback is not started once the activity is finishing.
		if(host.isFinishing())
			return;
		player.play();
		host.lyricsView.getLyricsView().reset();
		host.lyricsView.reset();
		host.progressBar.setProgress(0);
		// The max is set after progress is reset to 0, and the label shows the same duration after
		// a slash.
		host.progressBar.setMax(player.getDuration());
		host.totalTimeView.setText("/"
		        + ViewUtils.formatTime((double) player.getDuration()));
    }

    @Override
    public final void onProgress(int pos)
    {
		if (!host.isSeeking)
		{
			host.progressBar.setProgress(pos);
		}
    }

    @Override
    public final void onBufferingUpdate(int percent)
    {}

    @Override
    public final void onError(String url)
    {
	    SimplePlayActivity.access$2800(host);
	    host.mp3Player.stop();
	    SimplePlayActivity.access$3100(host);

		host.progressBar.setProgress(0);
		host.progressBar.setMax(0);
		host.lyricsView.start();
    }

    @Override
    public final void onCompletion()
    {
    	SimplePlayActivity.access$2800(host);
    	
    	host.mp3Player.stop();
    	SimplePlayActivity.access$3100(host);

		host.progressBar.setProgress(0);
		host.progressBar.setMax(0);
		
		// On completion the lyrics view restarts 200 ms later through DelayedStartRunnable, while
		// onError restarts it at once.
		host.lyricsView.postDelayed(new DelayedStartRunnable(this), 200);
    }
}
