/*
 * Once a media player has prepared a works track, reads its duration, releases the player and, if
 * the track is still the pending ringtone, either rejects it or opens the ringtone setting.
 */
package com.iflytek.ichang.activity.user;

import android.media.MediaPlayer;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ToastUtils;

final class WorksPreparedListener implements MediaPlayer.OnPreparedListener {
    final AbsWorksListActivity activity;
    final WorksInfo info;

    WorksPreparedListener(AbsWorksListActivity absWorksListActivity, WorksInfo worksInfo) {
        this.activity = absWorksListActivity;
        this.info = worksInfo;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // getDuration gives milliseconds, and dividing by 1000 truncates to whole seconds. For
        // example, 9999 ms becomes 9, which the check below rejects.
        this.info.seconds = mediaPlayer.getDuration() / 1000;
        mediaPlayer.release();
        // The identity check ignores a track that is no longer the pending one. The dialog is
        // dismissed in every case.
        if (this.info == this.activity.pendingRingtoneWorks && !this.activity.isFinishing()) {
            if (this.info.seconds < 10) {
                ToastUtils.show("设置个性彩铃的歌曲时长需大于10秒");
            } else {
                this.activity.openRingtoneSetting(this.info);
            }
        }
        this.activity.dismissDialog();
    }
}
