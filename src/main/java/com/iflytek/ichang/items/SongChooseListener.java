/*
 * Choose-icon tap handler from SongCardItem. It sets the icon's selected state and song.isChoose
 * to the callback's isSelectable answer, or to false when there is no callback, so repeat taps
 * don't toggle.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

final class SongChooseListener implements View.OnClickListener {
    SongChooseListener(SongCardItem owner, Song song) {
        this.owner = owner;
        this.song = song;
    }

    final SongCardItem owner;
    final Song song;

    @Override
    public final void onClick(View v) {
        boolean selectable = false;
        if (null != owner.listener) {
            selectable = owner.listener.isSelectable(song);
        }
        owner.chooseIcon.setSelected(selectable);
        song.isChoose = selectable;
    }
}
