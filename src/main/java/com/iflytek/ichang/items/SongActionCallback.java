/*
 * Callback through which a song list asks whether a song can be selected or is checked, and
 * reports that a song was removed.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.studio.Song;

public  interface SongActionCallback {
   boolean isSelectable(Song song);
    boolean isChecked(Song song) ;
    void onSongRemoved(Song song);
}
