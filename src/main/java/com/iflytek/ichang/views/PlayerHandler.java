package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PlayMode;
import com.iflytek.ichang.service.SongItem;

/**
 * Carries out the play-control buttons (the message what is the button's tag): play/pause,
 * previous and next works of the playlist, play mode and favourite. Play/pause is the button whose
 * picture shows the play state (setRepeatMode, tag 10003), play mode the one showing the mode (setPlaying, 10001).
 */
final class PlayerHandler extends Handler {
    static final int PLAY = 10003;
    static final int PREV = 10002;
    static final int MODE = 10001;
    static final int NEXT = 10004;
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
                    // The works ended (reset dropped the player): the button plays it again.
                    if (view.worksInfo != null) {
                        view.play(view.displayMode, view.worksInfo, view.autoPlayMode);
                    }
                    break;
                }
                if (view.mediaPlayer.isPause()) {
                    view.playControl.userPaused = false;
                    MusicPlayer.getInstance().resume();
                    view.mediaPlayer.start();
                    view.playControl.setRepeatMode(true);
                } else {
                    view.playControl.userPaused = true;
                    MusicPlayer.getInstance().pause();
                    view.mediaPlayer.pause();
                    view.playControl.setRepeatMode(false);
                    MediaPlayView.showMusicView(view, true);
                }
                break;
            case PREV:
            case NEXT:
                // The works page of the playlist's neighbour opens (and closes this one).
                if (view.worksInfo != null) {
                    SongItem song = msg.what == NEXT ? MusicPlayer.getInstance().getNextSong(view.worksInfo.uuid)
                            : MusicPlayer.getInstance().getPreviousSong(view.worksInfo.uuid);
                    if (song != null) {
                        WorksDetailsActivity.start(view.getContext(), song.uuid);
                    }
                }
                break;
            case MODE:
                view.playControl.setPlaying(MusicPlayer.getInstance().togglePlayMode() == PlayMode.SINGLE_CYCLE);
                break;
            case FAVORITE:
                // requestFavorite makes no login check: a guest is sent to log in first.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login();
                } else if (view.worksInfo != null) {
                    MediaPlayView.requestFavorite(view, !Boolean.TRUE.equals(view.playControl.favorite));
                }
                break;
            default:
                break;
        }
    }
}
