/*
 * Action callback that makes the owning SongRankFragment call loadSongWorks again; it keeps no
 * state of its own.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class SongRankEmptyRetryListener implements ActionListener {
    final SongRankFragment owner;

    SongRankEmptyRetryListener(SongRankFragment songRankFragment) {
        this.owner = songRankFragment;
    }

    @Override
    public final void onAction() {
        this.owner.loadSongWorks();
    }
}
