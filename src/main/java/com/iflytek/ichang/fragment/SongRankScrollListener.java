/*
 * Records the pull scroll amount in owner.scrollTop and moves the activity's tabs to selectedIndex
 * minus that amount. This is the same offset SongRankScrollHandler uses while scrollTop is
 * nonzero.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.studio.SongRankActivity;

final class SongRankScrollListener implements com.handmark.pulltorefresh.library.h {
    final SongRankFragment owner;

    SongRankScrollListener(SongRankFragment songRankFragment) {
        this.owner = songRankFragment;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(int i) {
        // Does nothing unless the host is a SongRankActivity; instanceof is also false for null.
        if (this.owner.getHostActivity() instanceof SongRankActivity) {
            this.owner.scrollTop = i;
            SongRankActivity songRankActivity = (SongRankActivity) this.owner.getHostActivity();
            if (songRankActivity != null) {
                songRankActivity.setTabTopMargin(this.owner, 0, this.owner.selectedIndex - this.owner.scrollTop);
            }
        }
    }
}
