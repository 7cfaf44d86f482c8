package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.studio.Song;

/**
 * Toggles a song's check mark; checked is the state before the tap. Returns whether the selection changed.
 */
public interface SongCheckListener {

    boolean onSongChecked(Song song, boolean checked);
}
