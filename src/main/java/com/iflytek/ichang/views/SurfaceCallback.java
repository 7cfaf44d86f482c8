package com.iflytek.ichang.views;

import android.view.SurfaceHolder;

/**
 * Gives the player the SurfaceView's holder once it exists and drops it when it goes.
 */
final class SurfaceCallback implements SurfaceHolder.Callback {
    final MediaPlayView view;

    SurfaceCallback(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        view.surfaceHolder = holder;
        if (view.mediaPlayer != null) {
            view.mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        view.surfaceHolder = holder;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        if (view.mediaPlayer != null) {
            view.mediaPlayer.setDisplay(null);
        }
    }
}
