package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PlayMode;

/**
 * Carries out the play-control buttons (the message what is the button's tag): play/pause,
 * play mode and favourite.
 */
final class PlayerHandler extends Handler {
    static final int PLAY = 10001;
    static final int MODE = 10003;
    static final int FAVORITE = 10005;

    final MediaPlayView view;

    PlayerHandler(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case PLAY:
                if (view.mediaPlayer == null) {
                    break;
                }
                if (view.mediaPlayer.isPause()) {
                    view.playControl.userPaused = false;
                    MusicPlayer.getInstance().resume();
                    view.playControl.setRepeatMode(true);
                } else {
                    view.playControl.userPaused = true;
                    MusicPlayer.getInstance().pause();
                    view.playControl.setRepeatMode(false);
                    MediaPlayView.showMusicView(view, true);
                }
                break;
            case MODE:
                view.playControl.setPlaying(MusicPlayer.getInstance().togglePlayMode() == PlayMode.SINGLE_CYCLE);
                break;
            case FAVORITE:
                if (view.worksInfo != null) {
                    MediaPlayView.requestFavorite(view, !Boolean.TRUE.equals(view.playControl.favorite));
                }
                break;
            default:
                break;
        }
    }
}
