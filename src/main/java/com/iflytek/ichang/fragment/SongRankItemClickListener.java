/*
 * Opens the works details screen for a tapped rank entry. Before starting it, the listener logs a
 * chorus or a solo analytics event and passes the fragment's works list to
 * AsyncTaskLauncher.collectRankUuids.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.StringUtils;

final class SongRankItemClickListener implements AdapterView.OnItemClickListener {
    final SongRankFragment owner;

    SongRankItemClickListener(SongRankFragment songRankFragment) {
        this.owner = songRankFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position 0 is ignored. Other positions are looked up through the adapter view's own
        // adapter rather than indexed into works directly.
        if (i != 0) {
            WorksInfo worksInfo = (WorksInfo) adapterView.getAdapter().getItem(i);
            // Entries without a uuid do nothing and log nothing.
            if (StringUtils.isNotEmpty(worksInfo.uuid)) {
                if ("chorus_song".equals(worksInfo.opusType)) {
                    Analytics.logEvent("JRBY_002");
                } else {
                    Analytics.logEvent("DQ005");
                }
                AsyncTaskLauncher.collectRankUuids(this.owner.works);
                WorksDetailsActivity.start(this.owner.getHostActivity(), worksInfo.uuid);
            }
        }
    }
}
