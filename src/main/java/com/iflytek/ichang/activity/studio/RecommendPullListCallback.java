package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

/**
 * Asks {@link ListRecommendSongActivity} for its next page when the list reaches its end.
 */
final class RecommendPullListCallback implements ActionListener {

    final ListRecommendSongActivity activity;

    RecommendPullListCallback(ListRecommendSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.loadSongs();
    }
}
