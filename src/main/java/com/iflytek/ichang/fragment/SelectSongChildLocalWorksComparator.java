/*
 * Orders works by date, descending, for the local load task.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.studio.Works;

import java.util.Comparator;

final class SelectSongChildLocalWorksComparator implements Comparator {
    final SelectSongChildLocalLoadTask task;

    SelectSongChildLocalWorksComparator(SelectSongChildLocalLoadTask selectsongchildlocalloadtask) {

        task = selectsongchildlocalloadtask;
    }

    // Newest works first
    @Override
    public final int compare(Object obj, Object obj1) {
        Works works = (Works) obj;
        Works works1 = (Works) obj1;
        // Example: dates 5 and 9 return 1, which puts 9 first. Equal dates return 0.
        if (works.date < works1.date)
            return 1;
        return works.date <= works1.date ? 0 : -1;
    }
}
