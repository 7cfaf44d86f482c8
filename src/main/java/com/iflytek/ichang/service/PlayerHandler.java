/*
 * Writes MusicPlayer's current PlayInfo to the database on the looper it was given: message 1
 * saves or updates it, message 2 updates it, and other codes are ignored. currentPlayInfo is read
 * when the message is handled, not when it was sent.
 */
package com.iflytek.ichang.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.utils.DatabaseUtils;

final class PlayerHandler extends Handler {
    final MusicPlayer player;

    PlayerHandler(MusicPlayer musicPlayer, Looper looper) {
        super(looper);
        this.player = musicPlayer;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            DatabaseUtils.instance.saveOrUpdate(this.player.currentPlayInfo);
        } else if (message.what == 2) {
            DatabaseUtils.instance.update(this.player.currentPlayInfo);
        }
    }
}
