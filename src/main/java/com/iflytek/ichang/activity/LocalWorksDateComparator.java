/*
 * Comparator that orders Works by their date field, newest first, for EditLocalSongLoadTask's
 * sort. It holds the task but never reads it in compare.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.studio.Works;

import java.util.Comparator;

final class LocalWorksDateComparator implements Comparator {
    final EditLocalSongLoadTask task;

    LocalWorksDateComparator(EditLocalSongLoadTask editLocalSongLoadTask) {
        this.task = editLocalSongLoadTask;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Works worksLeft = (Works) lhs;
        Works worksRight = (Works) rhs;
        // newest first
        if (worksLeft.date < worksRight.date) {
            return 1;
        }
        // Example: for dates 5 and 9 the method returns 1, which places 9 first, and equal dates
        // give 0, so the stable sort keeps their load order.
        return worksLeft.date > worksRight.date ? -1 : 0;
    }
}
