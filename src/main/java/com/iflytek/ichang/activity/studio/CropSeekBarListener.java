package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

import com.iflytek.ichang.utils.StringUtils;

/**
 * Position bar of {@link CropListActivity}'s preview: while dragged the player's progress no longer moves
 * it; on release the preview jumps to the chosen position.
 */
final class CropSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final CropListActivity activity;

    CropSeekBarListener(CropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.endTimeText.setText(StringUtils.formatTime((long) progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.hasCropped = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.hasCropped = false;
        if (activity.cropPlayer != null) {
            activity.cropPlayer.seekTo(seekBar.getProgress());
        }
    }
}
