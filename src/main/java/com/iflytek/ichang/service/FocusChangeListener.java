/*
 * Pauses and resumes the shared player as PlayBackService loses and regains audio focus, and
 * remembers whether its own pause should be undone.
 */
package com.iflytek.ichang.service;

import android.os.Build;

import com.iflytek.ichang.player.mp3.AudioFocusListener;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class FocusChangeListener
    implements AudioFocusListener {

    final PlayBackService service;
    private boolean resumePending;

    FocusChangeListener(PlayBackService playbackservice) {
        service = playbackservice;
    }

    @Override
    public final void onFocusChanged(boolean hasfocus) {
        final String model = Build.MODEL;
        // On ZTE models a focus loss stops playback through the stop broadcast, which releases the
        // player, and a regain does nothing.
        if ((model != null) && ((model.indexOf("ZTE") != -1) || (model.indexOf("zte") != -1))) {
            if(!hasfocus)
                PlayBackService.sendStopBroadcast(service.getApplicationContext());
        }else if (hasfocus) {
            // Resumes only when an earlier loss paused a playing track; e.g. if the user had
            // already paused before the loss, resumePending is false and the track stays paused.
            if(resumePending && MusicPlayer.getInstance().isPlayerReady()) {
                IjkMediaPlayer mplay=MusicPlayer.getInstance().getMediaPlayer();
                mplay.start();
                PlaybackBroadcaster.restartPlayback(service);
            }
        } else if(MusicPlayer.getInstance().isPlayerReady()) {
            IjkMediaPlayer mplay=MusicPlayer.getInstance().getMediaPlayer();
            if(!mplay.isPause()) {
                resumePending = true;
                mplay.pause();
                PlaybackBroadcaster.pausePlayback(service);
            } else {
                resumePending = false;
            }
        }
    }
}
