package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.items.WorksClickCallback;

/**
 * Play button of a row in {@link LocalRecordActivity}: plays the recording.
 */
final class LocalRecordWorksActionListener implements WorksClickCallback {

    final LocalRecordActivity activity;

    LocalRecordWorksActionListener(LocalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWorksClick(Works works) {
        activity.play(works);
    }
}
