package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerCallback;

/**
 * Forwards player events to ChallengeResultActivity.access$1900. Only the a(Mp3Player) path with
 * k() false passes true.
 */
final class PlayerStateListener implements PlayerCallback {
    final ChallengeResultActivity activity;

    PlayerStateListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int percent) {
    }

    @Override
    public final void a(String path) {
        ChallengeResultActivity.access$1900(this.activity, false);
    }

    @Override
    public final void a(Mp3Player mp3Player) {
        if (!mp3Player.k()) {
            // Calls a with a quarter of h() before l(); an h() of 200000 gives 50000.
            mp3Player.a(mp3Player.h() / 4);
            mp3Player.l();
            ChallengeResultActivity.access$1900(this.activity, true);
        } else {
            ChallengeResultActivity.access$1900(this.activity, false);
        }
    }

    @Override
    public final void b(int percent) {
    }

    @Override
    public final void a() {
        ChallengeResultActivity.access$1900(this.activity, false);
    }
}
