/*
 * Drives the tuning screen from the preview player's events. When the player is prepared, it
 * starts playback, stores the duration, sets the time labels and seek bar range, and restarts the
 * lyrics. Progress updates the labels at most once per 500 ms. Errors and completion run the same
 * activity routine and stop the lyrics, and completion also resets the display to zero.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.player.pcm.PlayerListener;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class RecordPlayerListener implements PlayerListener {
	final RecordTuneActivity activity;
	
	/**
	 * Wall-clock time of the last label update, used to throttle progress updates.
	 */
	private long lastUpdateTime;
	
	RecordPlayerListener(RecordTuneActivity a){
		this.activity = a;
		lastUpdateTime = 0;
	}
	
	
	public final void onPrepared(AudioMath mp) {
		mp.start();
		activity.recordedDuration = mp.getDuration();
		activity.statusText.setText(StringUtils.formatTime(0L));
		activity.infoText.setText("/" + StringUtils.formatTime(( (long) mp.getDuration())));
		activity.progressSeekBar.setMax(mp.getDuration());
		RecordTuneActivity.access$2500(activity, true);
		RecordTuneActivity.access$3900(activity);
		activity.lyricsView.reset();
		activity.lyricsView.start();
		
	}
	
	
	public final void onProgress(int curent,int total) {
		// Progress past the total is ignored; an update 300 ms after the last one is dropped,
		// while one at 600 ms is shown.
		if (curent > total) {
		} else if (System.currentTimeMillis() - lastUpdateTime < 500) {
		} else {
			lastUpdateTime = System.currentTimeMillis();
			activity.statusText.setText(StringUtils.formatTime(curent));
			// The seek bar is left alone while the user drags it, since the seek bar listener sets
			// isRecording during a drag.
			if (!activity.isRecording) {
				activity.progressSeekBar.setProgress(curent);
			}
		}
	}
	
	
	public final void onError() {
		RecordTuneActivity.access$4200(activity);
		activity.lyricsView.stop();
		ToastUtils.show("音频文件异常!");
	}

	
	public final void onCompletion() {
		RecordTuneActivity.access$4200(activity);
		// The lyrics view stops 200 ms later, on its own message queue.
		activity.lyricsView.postDelayed(
				new DelayedStopRunnable(this), 200L);
		RecordTuneActivity.access$2500(activity, false);
		activity.progressSeekBar.setProgress(0);
		activity.statusText.setText(StringUtils.formatTime(0L));
	}
}
