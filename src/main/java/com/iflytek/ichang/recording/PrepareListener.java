package com.iflytek.ichang.recording;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * When the accompaniment player of an AccompanyRecorder is prepared, sets up its track, scorer
 * and recorder off the main thread.
 */
final class PrepareListener implements IMediaPlayer.OnPreparedListener {
    final AccompanyRecorder accompanyRecorder;

    PrepareListener(AccompanyRecorder accompanyRecorder) {
        this.accompanyRecorder = accompanyRecorder;
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        new SetupTrackTask(this, player).execute();
    }
}
