/*
 * Click listener that SongCardItem attaches to the avatar for one song. A tap reports the song
 * through the item's callback onSongRemoved, which in SongSelectedListener clears the song's
 * selection.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

//头像
final class SongAvatarListener implements View.OnClickListener {
    SongAvatarListener(SongCardItem owner, Song song) {
        this.owner = owner;
        this.song = song;
    }

    final SongCardItem owner;
    final Song song;

    @Override
    public final void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSongRemoved(song);
        }
    }
}
