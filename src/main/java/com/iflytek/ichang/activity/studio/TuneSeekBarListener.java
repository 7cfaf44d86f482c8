/*
 * Stores the voice-mix level when the user releases the tuning seek bar: it logs an analytics
 * event, copies the bar's progress into mixParams.recordVoiceMix and has the mix player save its
 * settings.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

import com.iflytek.ichang.analytics.Analytics;

final class TuneSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final CappellaTuneActivity activity;
	
	TuneSeekBarListener(CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
        Analytics.onEvent("LZ017");
        
    	// Read only on release, since onProgressChanged does nothing, so dragging alone changes no
    	// setting.
    	activity.mixParams.recordVoiceMix = seekBar.getProgress();
    	activity.mixPlayer.saveMixSettings();
	}
}
