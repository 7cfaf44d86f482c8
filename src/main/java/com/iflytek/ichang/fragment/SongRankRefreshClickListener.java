/*
 * Click handler that makes the owning SongRankFragment call loadSongWorks again; it holds only the
 * owner reference.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SongRankRefreshClickListener implements View.OnClickListener {
    final SongRankFragment owner;

    SongRankRefreshClickListener(SongRankFragment songRankFragment) {
        this.owner = songRankFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.loadSongWorks();
    }
}
