/*
 * Row click handler that SongCardItem installs when its host is a DownloadedActivity. While the
 * activity is editing, a tap marks the song chosen or not according to the item's callback.
 * Otherwise it opens a screen chosen by song.type: work details for user_chorus, the chorus list
 * for star, and the song rank page for any other type.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.DownloadedActivity;
import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class SongCardClickListener implements View.OnClickListener {
    SongCardClickListener(SongCardItem owner, DownloadedActivity activity, Song song) {
        this.owner = owner;
        this.activity = activity;
        this.song = song;
    }

    final SongCardItem owner;
    final DownloadedActivity activity;
    final Song song;

    @Override
    public final void onClick(View v) {
        if (activity.editing) {
            boolean selectable = false;
            // Without a callback the song always ends up unchosen. A repeat tap doesn't toggle; it
            // just reapplies the isSelectable answer to the icon and song.isChoose.
            if (null != owner.listener) {
                selectable = owner.listener.isSelectable(song);
            }
            owner.chooseIcon.setSelected(selectable);
            song.isChoose = selectable;
        } else {
            if ("user_chorus".equals(song.type)) {
                Analytics.logEvent("JRHC_017");
                // The event is logged before this check, so a chorus with no uuid is still counted
                // but only shows a toast.
                if (StringUtils.isEmpty(song.uuid)) {
                    ToastUtils.showToast("该作品已不存在!");
                    return;
                }
                WorksDetailsActivity.start(owner.context, song.uuid);
            } else if ("star".equals(song.type)) {
                ChorusListActivity.start(owner.context, song);
            } else {
                Analytics.logEvent("DQ001");
                SongRankActivity.start(owner.context, song, owner.viewType);
            }
        }
    }
}
