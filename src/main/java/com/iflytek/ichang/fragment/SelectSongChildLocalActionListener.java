/*
 * Handles a two-argument action on a local work. A true first argument restarts the work's
 * existing upload task, unless an upload started less than five seconds ago. A false first
 * argument hands the work to the fragment's uploadWork.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.VarargsCallback;

final class SelectSongChildLocalActionListener implements VarargsCallback {
    final SelectSongChildLocal local;

    SelectSongChildLocalActionListener(SelectSongChildLocal selectsongchildlocal) {

        local = selectsongchildlocal;
    }

    @Override
    public final void dispatch(Object... aobj) {
        if (((Boolean) aobj[0]).booleanValue()) {
            Works works = (Works) aobj[1];
            // Throttle uploads started within five seconds of the last one
            if (System.currentTimeMillis() - UploadManager.getUploadStartTime() < 5000L)
                ToastUtils.show(2131231558);
            else {
                // This assumes an upload task already exists for this work id. The task's status
                // is set to 1 only after the upload has been started.
                UploadTask uploadtask = UploadManager.getInstance().getUploadTask(works.workId);
                UploadManager.getInstance().startUpload(local.getHostActivity().getApplicationContext(), uploadtask.uploadId);
                uploadtask.status = 1;
            }
        } else {
            Works works1 = (Works) aobj[1];
            local.uploadWork(works1);
        }
    }
}
