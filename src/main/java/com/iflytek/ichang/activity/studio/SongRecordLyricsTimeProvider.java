/*
 * Gives the lyrics view its playback position by reading the Mp3Player passed in on every call,
 * returning 0 when no player was supplied.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.ui.view.lyrics.PositionProvider;

/**
 * 时间位置信息提供者
 */
final class SongRecordLyricsTimeProvider implements PositionProvider {
    private final SongRecordActivity activity;
    private final Mp3Player source;

    SongRecordLyricsTimeProvider(final SongRecordActivity activity, final Mp3Player source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final long getPosition() {
        return this.source == null ? 0 : this.source.getCurrentPosition();
    }
}
