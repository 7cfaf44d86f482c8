package com.iflytek.ichang.activity;

import java.io.File;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread steps of {@link RingtoneEditActivity}: 1 = the lyrics file was downloaded, load it;
 * 2 = the lyrics are ready (or there are none), close the waiting dialog and start playing.
 */
final class RingtoneHandler extends Handler {
    final RingtoneEditActivity activity;

    RingtoneHandler(RingtoneEditActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                activity.loadLyrics(new File(activity.lyricsPath));
                break;
            case 2:
                activity.dismissDialog();
                activity.preparePlayers();
                break;
            default:
                break;
        }
    }
}
