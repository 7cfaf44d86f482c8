/*
 * Row click handler in SongCardItem's selection mode. When the item's callback approves through
 * isChecked, it flips song.isSelected and calls onSelectionFlipped, which redraws the icon and
 * notifies a SongSelectedListener.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

//选择框或者item toggle选择
final class SongToggleListener implements View.OnClickListener {
    SongToggleListener(SongCardItem owner, Song song) {
        this.owner = owner;
        this.song = song;
    }

    final SongCardItem owner;
    final Song song;

    @Override
    public final void onClick(View v) {
        boolean checked = false;
        // Without a callback nothing flips.
        if (null != owner.listener) {
            checked = owner.listener.isChecked(song);
        }
        if (checked) {
            song.isSelected = !song.isSelected;
            owner.onSelectionFlipped(song);
        }
    }
}
