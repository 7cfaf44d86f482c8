/*
 * Connects the seek bar to playback. isSeeking is set while the user drags, so player progress
 * stops moving the bar. On release the chosen position goes to access$1800 before the flag is
 * cleared.
 */
package com.iflytek.ichang.activity;

import android.widget.SeekBar;

import com.iflytek.ichang.utils.ViewUtils;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SimplePlayActivity host;

	ProgressSeekListener(SimplePlayActivity simplePlayActivity)
	{
		host = simplePlayActivity;
	}

	@Override
    public final void onStopTrackingTouch(SeekBar seekBar)
	{
	    SimplePlayActivity.access$1800(host, seekBar.getProgress());
	    host.isSeeking = false;
	}

	@Override
    public final void onStartTrackingTouch(SeekBar seekBar)
	{
		host.isSeeking = true;
	}

	@Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// This runs for user and programmatic changes alike, so the time label follows both.
		host.currentTimeView.setText(ViewUtils.formatTime((double) progress));
	}
}
