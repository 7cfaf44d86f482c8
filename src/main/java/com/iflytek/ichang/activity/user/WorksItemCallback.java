package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.items.WorkChooseCallback;

/**
 * A work's check box was tapped in edit mode: toggles it in the multi-selection and returns its new
 * state; the edit bar shows the new count.
 */
final class WorksItemCallback implements WorkChooseCallback {
    final MyWorksListActivity activity;

    WorksItemCallback(MyWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isChosen(WorksInfo worksInfo) {
        boolean chosen;
        if (activity.selectedWorks2.containsKey(worksInfo.uuid)) {
            activity.selectedWorks2.remove(worksInfo.uuid);
            chosen = false;
        } else {
            activity.selectedWorks2.put(worksInfo.uuid, worksInfo);
            chosen = true;
        }
        activity.onItemStateChanged(activity.selectedWorks2.size(), activity.works.size());
        return chosen;
    }
}
