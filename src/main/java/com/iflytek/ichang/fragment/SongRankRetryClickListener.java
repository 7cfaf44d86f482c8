/*
 * Click handler that asks the owning SongRankFragment to run loadSongWorks again; it stores
 * nothing but the owner.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SongRankRetryClickListener implements View.OnClickListener {
    final SongRankFragment owner;

    SongRankRetryClickListener(SongRankFragment songRankFragment) {
        this.owner = songRankFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.loadSongWorks();
    }
}
