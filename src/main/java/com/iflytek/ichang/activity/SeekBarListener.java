package com.iflytek.ichang.activity;

import android.widget.SeekBar;

/**
 * Seek bar of {@link RingtoneEditActivity}: a position inside the clip; dragging shows the time,
 * letting go moves playback there.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RingtoneEditActivity activity;

    SeekBarListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.setCurrentTime(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.seekTo(activity.getClipStart() + seekBar.getProgress());
    }
}
