/*
 * Routes a tap on the selected-songs list to a screen chosen by the song's type. User chorus
 * entries open the works details for their uuid, "star" entries open the chorus list, and every
 * other type opens the song rank screen. Each tap is logged to analytics first.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class SelectSongItemClickListener implements AdapterView.OnItemClickListener {
    final SelectSongChildSelected owner;

    SelectSongItemClickListener(SelectSongChildSelected selectSongChildSelected) {
        this.owner = selectSongChildSelected;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Analytics.logEvent("DQ001");
        // List positions are one ahead of selectedSongs, so position 1 reads index 0.
        Song song = (Song) this.owner.selectedSongs.get(i - 1);
        if ("user_chorus".equals(song.type)) {
            Analytics.logEvent("JRHC_017");
            // A chorus entry without a uuid has no works page to open, so it shows a toast and
            // nothing starts.
            if (StringUtils.isEmpty(song.uuid)) {
                ToastUtils.show("该作品已不存在!");
                return;
            }
            WorksDetailsActivity.start(this.owner.getHostActivity(), song.uuid);
        } else if ("star".equals(song.type)) {
            ChorusListActivity.start(this.owner.getHostContext(), song);
        } else {
            SongRankActivity.start(this.owner.getHostContext(), song, 32768);
        }
    }
}
