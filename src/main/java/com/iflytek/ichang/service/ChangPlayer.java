package com.iflytek.ichang.service;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * MusicPlayer's media player. Its own prepared, completion and error listeners (MusicPlayer's)
 * stay in place; listeners set later by a screen are kept beside them and called from them, until
 * resetListeners.
 */
public class ChangPlayer extends IjkMediaPlayer {
    IMediaPlayer.OnPreparedListener preparedListener;
    IMediaPlayer.OnCompletionListener completionListener;
    IMediaPlayer.OnErrorListener errorListener;
    private boolean released;

    public ChangPlayer(IMediaPlayer.OnPreparedListener prepared, IMediaPlayer.OnCompletionListener completion,
            IMediaPlayer.OnErrorListener error) {
        super.setOnPreparedListener(prepared);
        super.setOnCompletionListener(completion);
        super.setOnErrorListener(error);
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public final void resetListeners() {
        preparedListener = null;
        completionListener = null;
        errorListener = null;
    }

    /** Stops playback unless the player was already released. */
    public final void stopPlayer() {
        if (!released) {
            stop();
        }
    }

    @Override
    public void release() {
        released = true;
        super.release();
    }

    public final boolean isRelease() {
        return released;
    }
}
