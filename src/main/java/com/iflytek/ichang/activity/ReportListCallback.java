package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * Report sent from {@link ReportListActivity}: thanks the user, or lets them try again.
 */
final class ReportListCallback implements UiResultCallback {
    final ReportListActivity activity;

    ReportListCallback(ReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.submitting = false;
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            activity.showReportSuccessDialog();
        } else {
            ViewUtils.showRequestError();
        }
    }
}
