package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Footer retry of {@link ListRecommendSongActivity}: asks for the page again.
 */
final class RecommendListStateCallback implements View.OnClickListener {

    final ListRecommendSongActivity activity;

    RecommendListStateCallback(ListRecommendSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadSongs();
    }
}
