/*
 * Predicate called with a new pair of lyric indexes for the crop range. It returns false for an
 * out-of-range or unchanged pair. Otherwise it stores the pair in CropListActivity, takes
 * startTime from the first word of the start line and endTime from the end of the end line,
 * refreshes the adapter and returns true.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.views.IntPairPredicate;

final class CropRangeChangeListener implements IntPairPredicate {
    final CropListActivity activity;

    CropRangeChangeListener(CropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(int t1, int t2) {
        if (t1 < 0 || t1 >= this.activity.adapter.getCount() || t2 >= this.activity.adapter.getCount()) {
            return false;
        }
        // Returning false for an unchanged pair skips a redundant adapter refresh.
        if (this.activity.startIndex == t1 && this.activity.endIndex == t2) {
            return false;
        }
        this.activity.startIndex = t1;
        if (this.activity.startIndex == 0) {
            this.activity.startTime = ((LyricLine) this.activity.segments.get(0)).getWord(0).getStartTime();
        } else if (this.activity.startIndex >= 0 && this.activity.startIndex < this.activity.segments.size()) {
            this.activity.startTime = ((LyricLine) this.activity.segments.get(this.activity.startIndex)).getWord(0).getStartTime();
        }
        this.activity.endIndex = t2;
        // endIndex is checked against segments rather than the adapter count; if it is past the
        // segments, endTime keeps its previous value.
        if (this.activity.endIndex < this.activity.segments.size()) {
            this.activity.endTime = ((LyricLine) this.activity.segments.get(this.activity.endIndex)).getEndTime();
        }
        this.activity.adapter.notifyDataSetChanged();
        return true;
    }
}
