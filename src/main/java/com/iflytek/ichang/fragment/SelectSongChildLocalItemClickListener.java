/*
 * Opens playback for a tapped local work, unless an upload task exists for it.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.SimplePlayActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadManager;

final class SelectSongChildLocalItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SelectSongChildLocal local;

    SelectSongChildLocalItemClickListener(SelectSongChildLocal selectsongchildlocal) {

        local = selectsongchildlocal;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position 0 is the list header
        if (i != 0) {
            // Because of the header offset, list position i maps to worksList index i - 1.
            Works works = (Works) local.worksList.get(i - 1);
            Analytics.onEvent("BD002");
            // The event is counted on every tap, but playback opens only when the manager has no
            // upload task for the work.
            if (UploadManager.getInstance().getUploadTask(works.workId) == null)
                SimplePlayActivity.startFromFragment(local.getParentFragment(), works);
        }
    }
}
