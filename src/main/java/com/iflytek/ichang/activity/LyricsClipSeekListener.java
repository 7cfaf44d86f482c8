/*
 * Seek bar listener for the lyrics clip screen. It raises isClipping while the user drags and
 * clears it on release, and it shows the current time on every progress change.
 */
package com.iflytek.ichang.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * 拖动进度条事件监听器
 */
class LyricsClipSeekListener implements OnSeekBarChangeListener{
	final LyricsClipActivity activity;
	
	LyricsClipSeekListener(LyricsClipActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.isClipping = false;
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.isClipping = true;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so the time display follows both drags and the player's
		// onProgress updates.
		LyricsClipActivity.showCurrentTime(activity,progress);
	}
	
	
}
