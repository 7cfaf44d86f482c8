/*
 * Advances the player's position on each AudioTrack periodic notification while the player is
 * playing. Each notification adds 20 to position, or jumps to a pending seek target, and then
 * reports progress when positionEnabled is set. Marker events are ignored.
 */
package com.iflytek.ichang.player.mp3;

import android.media.AudioTrack;

/**
 * Mp3 player position listener
 */
final class PositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    final Mp3Player player;

    PositionListener(Mp3Player mp3player) {
        super();
        player = mp3player;
    }

    @Override
    public void onMarkerReached(AudioTrack audiotrack) {
    }

    @Override
    public void onPeriodicNotification(AudioTrack audiotrack) {
        if (player.state == PlaybackState.playing) {
            if (player.seekPosition != -1)
                player.position = player.seekPosition;
            else
                player.position += 20;
            if (player.positionEnabled) {
                //加快进度条进度
                if (player.useSeekPosition) {
                    PlayerCallback camera = player.callback;
                    int progress = player.seekPosition != -1 ? player.seekPosition : player.position;
                    player.clearSeekPosition();
                    camera.onProgress(progress);
                } else if (player.positionEnabled && player.callback != null) {
                    PlayerCallback camera = player.progressCallback;
                    int progress = player.position;
                    player.clearSeekPosition();
                    camera.onProgress(progress);
                }
            }
        }
    }
}
