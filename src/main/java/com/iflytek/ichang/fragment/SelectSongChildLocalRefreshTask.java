/*
 * Prepares one Works on a background thread and passes it to the fragment's handleWorks.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

final class SelectSongChildLocalRefreshTask extends IChangAsyncTask {
    final SelectSongChildLocal local;

    SelectSongChildLocalRefreshTask(SelectSongChildLocal selectsongchildlocal) {

        local = selectsongchildlocal;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        Object obj = null;
        Works aworks[] = (Works[]) aobj;
        // Null or empty arguments, or a null first work, return null, and onPostExecute still
        // passes that null to handleWorks.
        if (aworks != null && aworks.length > 0) {
            Works works = aworks[0];
            if (works != null) {
                works.clearUploadResources();
                // Works without a known duration get it computed first; the callback continues from there
                if (64 == works.coverType && works.worksTime <= 0L)
                    WorksManager.getInstance().initGeneralWorksTime(works, new SelectSongChildLocalWorksTimeCallback(this));
                else
                    obj = works;
            }
        }
        // On the duration path this returns null, so onPostExecute calls handleWorks with null in
        // addition to any call the duration callback makes with the work.
        return obj;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Works works = (Works) obj;
        local.handleWorks(works);
    }
}
