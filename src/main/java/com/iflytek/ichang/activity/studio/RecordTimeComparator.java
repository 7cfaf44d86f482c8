package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Works;

import java.util.Comparator;

/**
 * Orders {@link LocalRecordActivity}'s recordings newest first.
 */
final class RecordTimeComparator implements Comparator<Works> {

    final LocalRecordActivity activity;

    RecordTimeComparator(LocalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Works a, Works b) {
        if (a.date < b.date) {
            return 1;
        }
        return a.date > b.date ? -1 : 0;
    }
}
