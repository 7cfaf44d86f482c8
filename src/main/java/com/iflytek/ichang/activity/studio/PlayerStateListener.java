package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerCallback;

/**
 * Forwards the prize song player's events to ChallengeResultActivity.access$1900: once prepared the song
 * plays from a quarter of its length.
 */
final class PlayerStateListener implements PlayerCallback {
    final ChallengeResultActivity activity;

    PlayerStateListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBufferingUpdate(int percent) {
    }

    @Override
    public final void onError(String message) {
        ChallengeResultActivity.access$1900(this.activity, false);
    }

    @Override
    public final void onPrepared(Mp3Player mp3Player) {
        if (!mp3Player.isPlaying()) {
            // Starts a quarter in; a 200000 ms song starts at 50000.
            mp3Player.seekTo(mp3Player.getDuration() / 4);
            mp3Player.play();
            ChallengeResultActivity.access$1900(this.activity, true);
        } else {
            ChallengeResultActivity.access$1900(this.activity, false);
        }
    }

    @Override
    public final void onProgress(int position) {
    }

    @Override
    public final void onCompletion() {
        ChallengeResultActivity.access$1900(this.activity, false);
    }
}
