/*
 * Extends the works item menu with a copy action and a delete action for one WorksInfo. The copy
 * action builds a local Works from the network entry and opens the template screen, with a
 * matching local work when one is found. The delete action asks the activity to confirm removal.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.DeviceUtils;

final class WorksCopyMenuHandler extends WorksItemClickListener {
    final AbsWorksListActivity activity3;
    final WorksInfo workInfo;

    WorksCopyMenuHandler(AbsWorksListActivity worksListActivity, WorksInfo worksInfo) {
        super(worksListActivity);
        activity3 = worksListActivity;
        workInfo = worksInfo;
    }

    @Override
    public void onClickItem(View view, int i, Object obj) {
        // The parent handler runs first for every index, and the copy and delete steps below only
        // add to it.
        super.onClickItem(view, i, obj);
        switch (i) {
            case 1:
                Analytics.onEvent("ZP003");
                Works works = new Works();
                // The copy gets a new id from DeviceUtils and the network work's fields and hash.
                works.workId = DeviceUtils.generateId(activity3.context);
                works.copyNetWorkToWorks(workInfo);
                works.hashCode = workInfo.hashCode;
                // A local work is looked up by MD5 hash first, then by the entry's uuid as cover
                // id when the hash finds nothing.
                Works localWorksByMD5 = WorksManager.getInstance().searchLocalWorksByMD5(workInfo.hashCode);
                if (localWorksByMD5 == null) {
                    localWorksByMD5 = WorksManager.getInstance().searchLocalWorksByCoverId(workInfo.uuid);
                }
                // When a local work matches, the template screen opens with both the copy and that
                // work, and the copy is not added to WorksManager.
                if (localWorksByMD5 != null) {
                    TemplateActivity.startWithLocal(activity3.context, "local_copy", works, localWorksByMD5);
                } else if (WorksManager.getInstance().addWork(works, true)) {
                    TemplateActivity.start(activity3.context, "net", works);
                }
                return;
            // Delete only records an analytics event and shows the activity's confirmation. The
            // removal itself is left to that dialog.
            case 0:
                Analytics.onEvent("ZP006");
                activity3.showDeleteConfirm(workInfo);
                return;
            default:
                return;
        }
    }
}
