/*
 * Handles drags on the four seek bars of the tuning screen. Releasing the mic or music bar stores
 * its value in the volume config and saves the mix. Releasing the shift bar passes its value to an
 * activity routine. The progress bar blocks player updates during a drag and seeks the preview
 * player on release.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

import com.iflytek.ichang.analytics.Analytics;

//  滚动条拖动事件监听器
final class RecordSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final RecordTuneActivity activity;

	private int startProgress;
	private long startTime;

	RecordSeekBarListener(RecordTuneActivity a) {
		this.activity = a;
		startTime = 0;
		startProgress = 0;
	}

	public final void onProgressChanged(SeekBar bar, int progress,
			boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar bar) {
		if (bar == activity.progressSeekBar) {
			// isRecording serves as a dragging flag here, so player progress does not move the bar
			// under the finger.
			activity.isRecording = true;
		} else if (bar == activity.shiftSeekBar) {
			startTime = System.currentTimeMillis();
			startProgress = bar.getProgress();
		}
	}

	public final void onStopTrackingTouch(SeekBar bar) {
		if (bar == activity.micVolumeSeekBar) {
			Analytics.onEvent("LZ017");
			activity.volumeConfig.recordVoiceMix = bar.getProgress();
			activity.voiceMixer.saveMixSettings();
		} else if (bar == activity.musicVolumeSeekBar) {
			Analytics.onEvent("LZ018");
			activity.volumeConfig.accompanyVoiceMix = bar.getProgress();
			activity.voiceMixer.saveMixSettings();
		} else if (bar == activity.shiftSeekBar) {
			Analytics.onEvent("LZ016");
			RecordTuneActivity.access$2700(activity, bar.getProgress());
		} else if (bar == activity.progressSeekBar) {
			Analytics.onEvent("LZ022");
			// Integer division rounds down to whole thousands; for example, 12345 becomes 12000.
			int realProgress = bar.getProgress() / 1000 * 1000;
			if (activity.previewPlayer != null) {
				activity.previewPlayer.seekTo(realProgress);
			}
			bar.setProgress(realProgress);
			activity.isRecording = false;
		}
	}
}
