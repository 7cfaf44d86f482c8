/*
 * Row click handler that SongCardItem uses outside DownloadedActivity. It logs a click event, plus
 * a second event when the host is a ThemeSongListActivity. It then opens the chorus list for star
 * songs, and the song rank page with the item's viewType for every other type, including
 * user_chorus.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;

final class SongRankClickListener implements View.OnClickListener {
    SongRankClickListener(SongCardItem owner, Song song) {
        this.owner = owner;
        this.song = song;
    }

    final SongCardItem owner;
    final Song song;

    @Override
    public final void onClick(View v) {
        Analytics.logEvent("DQ001");
        if (owner.activity instanceof ThemeSongListActivity) {
            Analytics.logEvent("FLDG_04");
        }
        if ("star".equals(song.type)) {
            ChorusListActivity.start(owner.context, song);
        } else {
            SongRankActivity.start(owner.context, song, owner.viewType);
        }
    }
}
