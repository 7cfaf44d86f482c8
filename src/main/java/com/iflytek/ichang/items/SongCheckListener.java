/*
 * Click listener that SongCardItem puts on the select icon in selection mode. It flips
 * song.isSelected only when the item's callback approves through isChecked, then lets the item
 * redraw and notify. It behaves the same as SongToggleListener.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

//选择框或者item check选择,再次判断一下是否真的可以check
final class SongCheckListener implements View.OnClickListener {
    SongCheckListener(SongCardItem owner, Song song) {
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
