/*
 * Pauses playback in PlayBackService when a call is placed, rings or is answered, by observing
 * PhoneStateManager.
 */
package com.iflytek.ichang.service;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class CallStateHandler
    implements PhoneStateObserver {

    final PlayBackService service;

    CallStateHandler(PlayBackService playbackservice) {
        service = playbackservice;
    }

    @Override
    public final void onCallStateChanged(CallState state) {
        switch (state) {
            // Outgoing, answered and ringing share one path; call_idle and call_state fall to
            // default, so nothing resumes playback after the call.
            case call_out:
            case call_offhook:
            case call_ringing:
            if(MusicPlayer.getInstance().isPlayerReady()) {
                IjkMediaPlayer mp = MusicPlayer.getInstance().getMediaPlayer();
                // An already paused track is left alone and no pause broadcast is sent.
                if(!mp.isPause()){
                    mp.pause();
                    // The screens showing the play state are told, as on a loss of audio focus.
                    PlaybackBroadcaster.pausePlayback(service);
                }
            }
            break;
            default:
            break;
        }
    }
}
