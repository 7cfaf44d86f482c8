/*
 * Carries out the stop, pause and restart broadcasts for PlayBackService on the shared
 * MusicPlayer, so FocusChangeListener, PlaybackBroadcaster and others control playback without
 * touching the player.
 */
package com.iflytek.ichang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MusicControlReceiver extends BroadcastReceiver {
    final PlayBackService service;

    MusicControlReceiver(PlayBackService playbackservice) {
        super();
        service = playbackservice;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.iflytek.ichang.player.service.music.stop".equals(action)) {
            // Stop releases the player without checking readiness.
            MusicPlayer.getInstance().release();
        } else if ("com.iflytek.ichang.player.service.music.pause".equals(action)) {
            // Pause and restart are ignored while the player is not ready.
            if(MusicPlayer.getInstance().isPlayerReady()) {
                MusicPlayer.getInstance().getMediaPlayer().pause();
            }
        } else if ("com.iflytek.ichang.player.service.music.restart".equals(action)) {
            if(MusicPlayer.getInstance().isPlayerReady()) {
                MusicPlayer.getInstance().getMediaPlayer().start();
            }
        }
    }
}
