/*
 * Acts as the song action callback for the fragment's song rows. It never reports a song as
 * checked or selectable. onSongRemoved opens the song list of the song's first listed artist, with
 * the song's singerHead as the image.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.items.SongActionCallback;
import com.iflytek.ichang.utils.StringUtils;

final class SelectSongChildSongClickListener implements SongActionCallback {
    final SelectSongChildFragment fragment;

    SelectSongChildSongClickListener(SelectSongChildFragment selectsongchildfragment) {

        fragment = selectsongchildfragment;
    }

    @Override
    public final boolean isChecked(Song song) {
        return false;
    }

    @Override
    public final void onSongRemoved(Song song) {
        // Does nothing unless the artist text, the array parsed from it and its first entry are
        // all present and non-empty.
        if (StringUtils.isNotEmpty(song.artist)) {
            // song.artist holds JSON array text. For example, ["A","B"] opens the list for A.
            JSONArray artistArray = JSON.parseArray(song.artist);
            if (artistArray != null && !artistArray.isEmpty()) {
                String s = artistArray.getString(0);
                if (StringUtils.isNotEmpty(s)) {
                    Context context = fragment.getHostContext();
                    SelectSongChildFragment selectsongchildfragment = fragment;
                    SingerSongListActivity.start(context, 32768, s, song.singerHead);
                }
            }
        }
    }

    @Override
    public final boolean isSelectable(Song song) {
        return false;
    }
}
