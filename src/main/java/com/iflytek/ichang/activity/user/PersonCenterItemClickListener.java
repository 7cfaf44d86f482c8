/*
 * Routes list row clicks by the current tab. On tab 0 the click goes to the dynamic controller's
 * own listener. On the other tabs it opens the detail page for a works entry that has a uuid.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

final class PersonCenterItemClickListener implements AdapterView.OnItemClickListener {
    final PersonCenterActivity activity;

    PersonCenterItemClickListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // obj acts only as a flag. It is set to null when the entry has no uuid, and the detail
        // page is opened only while it is non-null.
        Object obj = 1;
        // Tab 2 lists songs, tab 1 works.
        List<Object> list = activity.tabIndex == 2 ? activity.songList : activity.worksList;
        if (activity.tabIndex == 0) {
            activity.dynamicController.getOnDynamicItemClickListener().onItemClick(adapterView, view, i, l);
        } else if (i != 0 && list.size() != 0) {
            if (i <= list.size()) {
                // Row positions are offset by one from list indexes. Row 3 maps to element 2, and
                // rows beyond list.size() are ignored.
                Object obj2 = list.get(i - 1);
                if (obj2 instanceof WorksInfo) {
                    WorksInfo worksInfo = (WorksInfo) obj2;
                    // Entries that are not WorksInfo, such as a placeholder, and works without a
                    // uuid are ignored.
                    if (!StringUtils.isNotEmpty(worksInfo.uuid)) {
                        obj = null;
                    }
                    if (obj != null) {
                        if (activity.tabIndex == 1) {
                            // Only on the works tab is the whole works list passed to
                            // collectWorksUuids before the detail page opens.
                            AsyncTaskLauncher.collectWorksUuids(activity.worksList);
                        }
                        activity.openWorksDetail(worksInfo);
                    }
                }
            }
        }
    }
}
