package com.iflytek.ichang.activity;

import android.media.MediaPlayer;

/**
 * Rewinds the player to the start when playback completes.
 */
final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final CodeScanActivity activity;
    ReplayOnCompletionListener(CodeScanActivity codeScanActivity) {
        activity = codeScanActivity;
    }


    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // This only rewinds. No start() call follows, so playback does not resume on its own.
        mediaPlayer.seekTo(0);
    }
}
