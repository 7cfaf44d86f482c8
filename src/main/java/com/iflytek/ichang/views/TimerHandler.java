package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;

/**
 * A while after playback starts, slides the music panel away so the photos show.
 */
final class TimerHandler extends Handler {
    static final int MSG_DELAY_SHOW_PAUSE = 0x02;

    final MediaPlayView view;

    TimerHandler(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MSG_DELAY_SHOW_PAUSE && view.mediaPlayer != null && !view.mediaPlayer.isPause()) {
            MediaPlayView.showMusicView(view, false);
        }
    }
}
