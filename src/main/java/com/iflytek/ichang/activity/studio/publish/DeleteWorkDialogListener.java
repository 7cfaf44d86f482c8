/*
 * Confirms deletion of the work open in the edit activity. On button index 1, and only while the
 * activity is not finishing, it closes any visible progress dialog and detaches the activity from
 * upload events. It then deletes the work locally, deletes its upload by workId, and finishes with
 * RESULT_OK.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class DeleteWorkDialogListener implements DialogButtonListener {
    final EditPlayBackGroundActivity activity;

    DeleteWorkDialogListener(EditPlayBackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object obj) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int i, Object obj) {
        if (i == 1 && !activity.isFinishing()) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // The activity is detached before the upload is deleted, so upload events caused by
            // the deletion are not delivered to it.
            UploadManager.getInstance().removeListener(activity);
            WorksManager.getInstance().deleteWork(activity.works, true);
            UploadManager.getInstance().deleteUpload(activity.works.workId, false);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
