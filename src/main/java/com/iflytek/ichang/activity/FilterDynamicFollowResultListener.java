/*
 * Handles the server reply to a request made from FilterDynamicListActivity. It dismisses the
 * optional progress dialog. On success it scrolls the list to the top and calls
 * DynamicController.notifyFilterListChanged; on any other result it shows the network error toast.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

final class FilterDynamicFollowResultListener implements UiResultCallback {
    final FilterDynamicListActivity activity;
    final Dialog dialog;

    FilterDynamicFollowResultListener(FilterDynamicListActivity filterDynamicListActivity, Dialog dialog) {
        this.activity = filterDynamicListActivity;
        this.dialog = dialog;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        // Callers may pass null when no progress dialog was shown.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (response.result.isSuccess()) {
            this.activity.scrollToTop();
            DynamicController.notifyFilterListChanged();
            return;
        }
        // Every outcome that is not a success, including a server rejection, gets the same network
        // error message.
        ToastUtils.showToast(R.string.msg_net_error);
    }
}
