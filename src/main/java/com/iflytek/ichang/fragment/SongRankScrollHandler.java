/*
 * Computes the tab bar offset for a SongRankFragment as its content moves and passes it to
 * SongRankActivity.setTabTopMargin. The offset runs from zero down to minus the header's available
 * height. owner.selectedIndex holds the last settled offset, and lastOffset remembers it here so
 * that a fully collapsed header stays collapsed.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.views.IntCombiner;

final class SongRankScrollHandler implements IntCombiner {
    private int lastOffset = 0;
    final SongRankFragment owner;

    SongRankScrollHandler(SongRankFragment songRankFragment) {
        this.owner = songRankFragment;
    }

    @Override
    public final int combine(int i, int i2) {
        SongRankActivity songRankActivity = (SongRankActivity) this.owner.getHostActivity();
        // Returns 0 while detached or when this fragment is not the one on screen, so hidden
        // fragments never move the tabs.
        if (songRankActivity == null) {
            return 0;
        }
        if (songRankActivity.getCurrentFragment() != this.owner) {
            return 0;
        }
        // While SongRankScrollListener reports a nonzero scrollTop, the saved offset is shifted by
        // it and nothing new is stored.
        if (this.owner.scrollTop != 0) {
            songRankActivity.setTabTopMargin(this.owner, i2, this.owner.selectedIndex - this.owner.scrollTop);
            return this.owner.selectedIndex - this.owner.scrollTop;
        } else if (this.lastOffset == (-this.owner.headerView.getAvailableHeight()) && i2 != 0) {
            songRankActivity.setTabTopMargin(this.owner, i2, -this.owner.headerView.getAvailableHeight());
            return -this.owner.headerView.getAvailableHeight();
        } else if (i2 == 0) {
            // Clamp the offset between the collapsed header and zero
            this.owner.selectedIndex = i;
            // Example with an available height of 200: i = 50 gives 0, i = -80 gives -80, and i =
            // -300 gives -200.
            if (this.owner.selectedIndex > 0) {
                this.owner.selectedIndex = 0;
            } else if (this.owner.selectedIndex < (-this.owner.headerView.getAvailableHeight())) {
                this.owner.selectedIndex = -this.owner.headerView.getAvailableHeight();
            }
            songRankActivity.setTabTopMargin(this.owner, i2, this.owner.selectedIndex);
            this.lastOffset = this.owner.selectedIndex;
            return this.lastOffset;
        } else {
            // Any other nonzero i2 collapses the header fully and records that offset.
            this.owner.selectedIndex = -this.owner.headerView.getAvailableHeight();
            songRankActivity.setTabTopMargin(this.owner, i2, this.owner.selectedIndex);
            this.lastOffset = this.owner.selectedIndex;
            return this.lastOffset;
        }
    }
}
