package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * Free-text report sent from {@link ReportSubmitActivity}: thanks the user, or lets them try again.
 */
final class ReportSubmitCallback implements UiResultCallback {
    final ReportSubmitActivity activity;

    ReportSubmitCallback(ReportSubmitActivity activity) {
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
