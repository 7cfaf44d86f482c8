package com.iflytek.ichang.activity.user;

import android.media.MediaPlayer;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * The work's audio could not be opened to measure its length for a ringtone: the wait ends.
 */
final class WorksPlayErrorListener implements MediaPlayer.OnErrorListener {
    final AbsWorksListActivity activity;

    WorksPlayErrorListener(AbsWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        player.release();
        activity.pendingRingtoneWorks = null;
        activity.dismissDialog();
        ToastUtils.show("加载失败,请稍后重试!");
        return true;
    }
}
