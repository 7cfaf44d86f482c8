package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

import com.iflytek.ichang.utils.StringUtils;

/**
 * Playback position bar of {@link CappellaTuneActivity}: while dragged the player's progress no longer moves
 * it (tuneChanged) and the time follows the finger; on release playback jumps there.
 */
final class PitchSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CappellaTuneActivity activity;

    PitchSeekListener(CappellaTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.pitchText.setText(StringUtils.formatTime((long) progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.tuneChanged = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.tuneChanged = false;
        if (activity.player != null) {
            activity.player.seekTo(seekBar.getProgress());
        }
    }
}
