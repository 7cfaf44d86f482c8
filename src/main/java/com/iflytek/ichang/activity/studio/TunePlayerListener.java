/*
 * Connects the PCM player's callbacks to the tuning screen. On prepare it starts playback and sets
 * the duration, the time labels and the seek bar range. Progress updates the time label and,
 * unless the tuning was changed, the bar. Errors and completion stop the player, and completion
 * also resets the display to zero.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.player.pcm.PlayerListener;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class TunePlayerListener implements PlayerListener {
	
	final CappellaTuneActivity activity;

	TunePlayerListener(CappellaTuneActivity obj) {
		activity = obj;
	}

	@Override
	public final void onPrepared(AudioMath remix) {
		remix.play();
		// Both duration fields take the same value from the prepared audio.
		activity.durationMs = activity.totalPlayTime = remix.getDuration();	
		activity.pitchText.setText(StringUtils.formatTime(0L));
		activity.mixTimeText.setText("/" + StringUtils.formatTime(remix.getDuration()));
		activity.pitchBar.setMax(remix.getDuration());
		activity.setPlayIcon(true);
		activity.startPlayer();
	}
		
	@Override
	public final void onProgress(int progressMs, int durationMs) {
		// Progress reports past the duration are ignored.
		if(progressMs <= durationMs) {
			activity.pitchText.setText(StringUtils.formatTime(progressMs));
			// While tuneChanged is set, only the label moves and the bar keeps its position.
			if (!activity.tuneChanged) {
				activity.pitchBar.setProgress(progressMs);
			}
	    }
	}
	
	@Override
	public final void onError() {
		activity.stopPlayer();
		ToastUtils.show("音频文件异常!");
	}
	
	@Override
	public final void onCompletion() {
		activity.stopPlayer();
		activity.setPlayIcon(false);
		activity.pitchBar.setProgress(0);
		activity.pitchText.setText(StringUtils.formatTime(0L));
	}
}
