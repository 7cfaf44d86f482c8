/*
 * Passes MP3 player events to the lyrics clip screen. onPrepared sizes the seek bar to
 * totalDuration, starts playback and marks the screen as playing. onProgress moves the seek bar.
 * Completion and errors both release the player and empty the seek bar. Buffering updates are
 * ignored.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerCallback;
import com.iflytek.ihou.chang.app.R;

class LyricsClipPlayerListener implements PlayerCallback {
	final LyricsClipActivity activity;
	
	LyricsClipPlayerListener(LyricsClipActivity activity){
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(int percent) {
	}

	@Override
	public void onCompletion() {
		activity.releasePlayer();
		// Setting max to 0 leaves the seek bar with no range until the next onPrepared sizes it
		// again.
		activity.seekBar.setProgress(0);
		activity.seekBar.setMax(0);
	}

	@Override
	public void onError(String withdraw) {
		activity.releasePlayer();
		activity.seekBar.setProgress(0);
		activity.seekBar.setMax(0);
	}

	@Override
	public void onPrepared(Mp3Player player) {
		activity.playButton.setBackgroundResource(R.drawable.selector_play_toggle);
		activity.seekBar.setMax(activity.totalDuration);
		activity.seekBar.setProgress(0);
		// clipStartTime becomes playPosition plus clipLength in the same unit as both fields; for
		// example, 30 and 15 give 45.
		activity.clipStartTime = activity.playPosition + activity.clipLength;
		LyricsClipActivity.showTotalTime(activity, activity.totalDuration);
		// Playback starts only after the bar and total time are set, so the first onProgress lands
		// on a bar that is already sized.
		player.start();
		LyricsClipActivity.markPlaying(activity);
		activity.updatePlayButton();	
	}

	@Override
	public void onProgress(int progress) {
		activity.seekBar.setProgress(progress);
	}

}
