/*
 * Adds or removes a song in the application-wide song selection when a song's check state is
 * toggled in the artist-and-song results. The fragment's complete button is refreshed only when
 * the selection actually changed.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.SongCheckListener;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

final class SearchedSongSelectListener
    implements SongCheckListener
{
    final SearchedArtistAndSongFragment fragment;

    SearchedSongSelectListener(SearchedArtistAndSongFragment searchedartistandsongfragment)
    {
        fragment = searchedartistandsongfragment;
    }

    // flag is true when the song is currently selected and should be removed.
    @Override
    public final boolean onSongChecked(Song song, boolean flag)
    {
        boolean changed = true;
        if (flag)
        {
            if (IchangApplication.getInstance().containsSong(song.uuid))
                IchangApplication.getInstance().removeSong(song.uuid);
            else
                changed = false;
        } else
        if (!IchangApplication.getInstance().containsSong(song.uuid))
        {
            // At most 100 songs: a count of 99 still admits one more, making 100, while a count of
            // 100 shows a toast and refuses the song.
            if (IchangApplication.getInstance().getSongCount() <= 99)
            {
                IchangApplication.getInstance().addSong(song);
            } else
            {
                ToastUtils.show(2131231055);
                changed = false;
            }
        } else
        {
            changed = false;
        }
        if (changed)
            fragment.updateCompleteButton();
        // The return value tells the caller whether the toggle took effect.
        return changed;
    }
}
