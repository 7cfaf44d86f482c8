package com.iflytek.ichang.views;

/**
 * On each lyrics step, shows the player's position on the seek bar and the time labels (on the
 * main thread, since the lyrics step runs on their own thread).
 */
final class PlayProgressListener implements TextLyrics.ProgressListener, Runnable {
    final MediaPlayView view;

    PlayProgressListener(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public final void onProgress(long position) {
        view.post(this);
    }

    @Override
    public final void run() {
        if (view.mediaPlayer != null && !view.mediaPlayer.isRelease()) {
            long current = view.mediaPlayer.getCurrentPosition();
            long duration = view.mediaPlayer.getDuration();
            view.seekBar.setProgress((int) current);
            view.playControl.setTimes(current, duration);
        }
    }
}
