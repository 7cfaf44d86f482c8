/*
 * Static helpers that send the stop, pause and restart broadcasts handled by MusicControlReceiver,
 * plus a stop that applies only to the work currently loaded.
 */
package com.iflytek.ichang.service;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ihou.chang.app.IchangApplication;

public final class PlaybackBroadcaster {
    private static PlaybackBroadcaster instance;

    /**
     * Lazily creates the single instance; every other method is static and needs no instance.
     */
    public static PlaybackBroadcaster getInstance() {
        if(instance == null) {
            instance = new PlaybackBroadcaster();
        }
        return instance;
    }

    public static void stopPlayback(Context context) {
        context.sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.stop"));
    }

    public static void restartPlayback(Context context){
        context.sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.restart"));
    }

    public static void pausePlayback(Context context){
        context.sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.pause"));
    }

    /**
     * Sends stop only when the last played work has this uuid; e.g. with last uuid "a1", the
     * argument "a1" stops playback, while "b2", null or missing play info leave it running.
     */
    public static void stopPlaybackIfCurrent(String uuid) {
        PlayInfo lastPlayInfo = MusicPlayer.getLastPlayInfo();
        if (lastPlayInfo != null && lastPlayInfo.uuid != null && lastPlayInfo.uuid.equals(uuid)) {
            Context context = IchangApplication.getInstance();
            if (context != null) {
                context.sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.stop"));
            }
        }
    }
}
