package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.items.WorksChooseCallback;

/**
 * Choosing a row while {@link LocalRecordActivity} is editing: toggles it and updates the count.
 */
final class LocalRecordSelectListener implements WorksChooseCallback {

    final LocalRecordActivity activity;

    LocalRecordSelectListener(LocalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChoose(Works works) {
        works.isChoose = !works.isChoose;
        activity.updateChosenCount();
        return works.isChoose;
    }
}
