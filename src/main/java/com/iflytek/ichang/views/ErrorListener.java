package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ToastUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Tells the user a {@link MediaPlayView}'s playback failed and returns its controls to the start.
 */
final class ErrorListener implements IMediaPlayer.OnErrorListener {

    final MediaPlayView view;

    ErrorListener(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        ToastUtils.show("播放失败，请稍后重试");
        view.reset();
        return true;
    }
}
