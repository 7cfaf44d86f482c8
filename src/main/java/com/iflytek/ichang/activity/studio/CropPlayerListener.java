/*
 * Receives PCM player events for CropListActivity and mirrors them on its seek bar and time
 * labels. onPrepared starts playback and sizes the seek bar to the duration, and onProgress moves
 * the position. Completion and error both call access$4400 and then access$2400(false), and reset
 * the position to zero; an error also shows a toast.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.player.pcm.PlayerListener;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class CropPlayerListener implements PlayerListener {
    final CropListActivity activity;

    CropPlayerListener(CropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(AudioMath player) {
        player.play();
        CropListActivity.access$2400(this.activity, true);
        int duration = player.getDuration();
        // The seek bar maximum equals the duration, so the time values from onProgress map one to
        // one onto its progress.
        this.activity.seekBar.setMax(duration);
        this.activity.endTimeText.setText(StringUtils.formatTime(0L));
        // startTimeText holds the total length prefixed with a slash, while endTimeText holds the
        // running position.
        this.activity.startTimeText.setText("/" + StringUtils.formatTime(duration));
    }

    @Override
    public final void onCompletion() {
        CropListActivity.access$4400(this.activity);
        CropListActivity.access$2400(this.activity, false);
        this.activity.endTimeText.setText(StringUtils.formatTime(0L));
        this.activity.seekBar.setProgress(0);
    }

    @Override
    public final void onError() {
        CropListActivity.access$4400(this.activity);
        CropListActivity.access$2400(this.activity, false);
        ToastUtils.show("音频文件异常!");
        this.activity.endTimeText.setText(StringUtils.formatTime(0L));
        this.activity.seekBar.setProgress(0);
    }

    @Override
    public final void onProgress(int time, int duration) {
        // Positions past the duration are ignored. Once hasCropped is set, the label still updates
        // but the seek bar stays put.
        if (time <= duration) {
            this.activity.endTimeText.setText(StringUtils.formatTime(time));
            if (!this.activity.hasCropped) {
                this.activity.seekBar.setProgress(time);
            }
        }
    }
}
