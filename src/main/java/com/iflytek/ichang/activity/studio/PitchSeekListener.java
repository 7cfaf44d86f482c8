package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

import com.iflytek.ichang.analytics.Analytics;

/**
 * Standard-pitch bar of {@link CappellaTuneActivity}: the middle of the bar is the recorded pitch, each step
 * either side a semitone; the shift is shown while dragging and handed to the mix player when released.
 */
final class PitchSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CappellaTuneActivity activity;

    PitchSeekListener(CappellaTuneActivity activity) {
        this.activity = activity;
    }

    static int semitones(SeekBar seekBar) {
        return seekBar.getProgress() - seekBar.getMax() / 2;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int shift = semitones(seekBar);
        activity.pitchText.setText(shift > 0 ? "+" + shift : String.valueOf(shift));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.seeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.seeking = false;
        Analytics.onEvent("LZ018");
        activity.mixPlayer.setPitch(semitones(seekBar));
    }
}
