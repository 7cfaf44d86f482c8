package com.iflytek.ichang.views;

import android.widget.SeekBar;

/**
 * Seeks the player and the lyrics to where the user lets go of the seek bar.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPlayView view;

    SeekBarListener(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            view.playControl.setTimes(progress, seekBar.getMax());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        view.timerHandler.removeMessages(TimerHandler.MSG_DELAY_SHOW_PAUSE);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (view.mediaPlayer != null && view.prepared) {
            view.mediaPlayer.seekTo(seekBar.getProgress());
            long offset = view.displayMode == DisplayMode.VIDEO
                    ? view.worksInfo.singStart + view.worksInfo.mvStartTime : view.worksInfo.singStart;
            view.lyrics.seekTo(seekBar.getProgress() + offset);
        }
    }
}
