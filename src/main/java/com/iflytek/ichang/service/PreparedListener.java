/*
 * Prepared callback for each ChangPlayer that MusicPlayer builds. It starts playback unless the
 * player is paused or released, forwards the event to the player's own preparedListener if there
 * is one, and starts the "QJTJ0070" analytics event that stopPlayback ends.
 */
package com.iflytek.ichang.service;

import com.iflytek.ichang.analytics.Analytics;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener
{
    final MusicPlayer player;

    PreparedListener(MusicPlayer paramService)
    {
        this.player = paramService;
    }

    @Override
    public final void onPrepared(IMediaPlayer paramIMediaPlayer)
    {
        // Clearing the flag lets a later failure be retried once again.
        this.player.prepareFallback = false;
        boolean isPause = ((ChangPlayer)paramIMediaPlayer).isPause();
        if ((!isPause) && (!((ChangPlayer)paramIMediaPlayer).isRelease())) {
            paramIMediaPlayer.start();
        }
        if (((ChangPlayer)paramIMediaPlayer).preparedListener != null) {
            ((ChangPlayer)paramIMediaPlayer).preparedListener.onPrepared(paramIMediaPlayer);
        }
        Analytics.onEventStart("QJTJ0070");
    }
}
