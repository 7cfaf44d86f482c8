/*
 * Handles the reply to a request made for the edit activity after its dialog is closed. A network
 * error deletes the source work, if any, and the edited work locally, then finishes the activity.
 * A successful reply calls onUploadSuccess. A failed reply deletes the same works locally but
 * leaves the activity open.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class WorkDeleteCallback implements UiResultCallback {
    final EditPlayBackGroundActivity activity;

    WorkDeleteCallback(EditPlayBackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse response) {
        activity.dismissDialog();
        // Only this network-error branch finishes the activity.
        if (volleyError != null) {
            if (activity.sourceWork != null) {
                WorksManager.getInstance().deleteWork(activity.sourceWork, true);
            }
            // 本地删除
            WorksManager.getInstance().deleteWork(activity.works, true);
            activity.finish();
        } else {
            if (response.result.isSuccess()) {
                activity.onUploadSuccess();
            } else {
                if (activity.sourceWork != null) {
                    WorksManager.getInstance().deleteWork(activity.sourceWork, true);
                }
                // 本地删除
                WorksManager.getInstance().deleteWork(activity.works, true);
            }
        }
    }
}
