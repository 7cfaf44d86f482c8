/*
 * Keeps rows of the local works list in step with upload events. Each event's id is matched
 * against workId in the fragment's list, and the matching row is refreshed through the adapter.
 * Start, error and progress events share a cached pendingWork, so repeated progress for the same
 * id skips the search. Success sets isUpload to 1 on its match instead. Pause events are ignored.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadListener;

import java.util.Iterator;

final class SelectSongChildLocalUploadListener implements UploadListener {
    final SelectSongChildLocal local;
    private Works pendingWork;

    SelectSongChildLocalUploadListener(SelectSongChildLocal selectsongchildlocal) {

        local = selectsongchildlocal;
        pendingWork = null;
    }

    /**
     * Performs a linear search that returns the first work with this id, or null. Works with a
     * null workId are skipped.
     */
    private Works findWork(String s) {
        for (Iterator iterator = local.worksList.iterator(); iterator.hasNext();) {
            Works works1 = (Works) iterator.next();
            if (works1.workId != null && works1.workId.equals(s))
                return works1;
        }

        return null;
    }

    @Override
    public final void onUploadError(String s) {
        pendingWork = findWork(s);
        if (pendingWork != null)
            local.adapter.updateItem(pendingWork);
    }

    @Override
    public final void onUploadPause(String s) {
    }

    @Override
    public final void onUploadProgress(String s, int i, long l) {
        // The first progress event for a new id caches the work and updates it.
        if (pendingWork != null && pendingWork.workId.equals(s)) {
            local.adapter.updateItem(pendingWork);
        } else {
            pendingWork = findWork(s);
            if (pendingWork != null)
                local.adapter.updateItem(pendingWork);
        }
    }

    @Override
    public final void onUploadStart(String s) {
        pendingWork = findWork(s);
        if (pendingWork != null)
            local.adapter.updateItem(pendingWork);
    }

    @Override
    public final void onUploadSuccess(UploadTask uploadtask) {
        Works works1;
        for (Iterator iterator = local.worksList.iterator(); iterator.hasNext();) {
            // Success matches on the task's uploadId, stops at the first match and leaves
            // pendingWork unchanged.
            if ((works1 = (Works) iterator.next()).workId == null || !works1.workId.equals(uploadtask.uploadId))
                continue;
            works1.isUpload = 1;
            local.adapter.updateItem(works1);
            break;
        }

    }
}
