/*
 * Receives a work from WorksManager's duration lookup and passes it to the fragment's handleWorks
 * through the refresh task that created this callback.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

final class SelectSongChildLocalWorksTimeCallback implements WorksManager.IOnGetWorksTime {
    final SelectSongChildLocalRefreshTask task;

    SelectSongChildLocalWorksTimeCallback(SelectSongChildLocalRefreshTask selectsongchildlocalrefreshtask) {

        task = selectsongchildlocalrefreshtask;
    }

    @Override
    public final void onGetWorksTime(Works works, Object... aobj) {
        task.local.handleWorks(works);
    }
}
