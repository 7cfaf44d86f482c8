package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.items.WorkChooseCallback;

/**
 * Tells each works row whether it is among the selected works.
 */
final class WorksListItemCallback implements WorkChooseCallback {
    final WorksListFragment fragment;

    WorksListItemCallback(WorksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isChosen(WorksInfo worksInfo) {
        return fragment.selectedWorks.containsKey(worksInfo.uuid);
    }
}
