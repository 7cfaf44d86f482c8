package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.StateListener;

/**
 * Full-screen player of {@link WorksDetailsActivity}: a prepared works shows the page; back
 * leaves the player for the details below it.
 */
final class PlayerStateListener implements StateListener {
    final WorksDetailsActivity activity;

    PlayerStateListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared() {
        activity.showContentView();
    }

    @Override
    public final void onBack() {
        activity.mediaPlayView.stop();
        activity.contentLayout.setVisibility(View.GONE);
        activity.header.onResume();
    }
}
