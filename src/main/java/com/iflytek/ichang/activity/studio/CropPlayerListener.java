package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.player.pcm.PlayerListener;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Keeps the crop screen's seek bar and time labels in step with the player callbacks.
 */
final class CropPlayerListener implements PlayerListener {
    final CropListActivity activity;

    CropPlayerListener(CropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(AudioMath mp3Player) {
        mp3Player.b();
        CropListActivity.access$2400(this.activity, true);
        int h = mp3Player.h();
        this.activity.seekBar.setMax(h);
        this.activity.endTimeText.setText(StringUtils.a(0L));
        // endTimeText carries the running position, and startTimeText carries "/" plus the total.
        this.activity.startTimeText.setText("/" + StringUtils.a(h));
    }

    @Override
    public final void b() {
        // Completion and error both reset the position to zero; error also shows a toast.
        CropListActivity.access$4400(this.activity);
        CropListActivity.access$2400(this.activity, false);
        this.activity.endTimeText.setText(StringUtils.a(0L));
        this.activity.seekBar.setProgress(0);
    }

    @Override
    public final void a() {
        CropListActivity.access$4400(this.activity);
        CropListActivity.access$2400(this.activity, false);
        ToastUtils.a("音频文件异常!");
        this.activity.endTimeText.setText(StringUtils.a(0L));
        this.activity.seekBar.setProgress(0);
    }

    @Override
    public final void a(int time, int hz) {
        // Positions past hz are ignored. Once hasCropped is set, the label still updates but the
        // seek bar stays put.
        if (time <= hz) {
            this.activity.endTimeText.setText(StringUtils.a(time));
            if (!this.activity.hasCropped) {
                this.activity.seekBar.setProgress(time);
            }
        }
    }
}
