/*
 * Opens the recommended songs. With more than 10 loaded results it starts
 * ListRecommendSongActivity with all of them; otherwise it calls openSongList.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * 推荐歌曲的监听
 *
 */
final class RecommendSongClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    RecommendSongClickListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.allResults.size() > 10) {
            ListRecommendSongActivity.start(activity, activity.mode, activity.allResults);
        } else {
            activity.openSongList();
        }
    }
}
