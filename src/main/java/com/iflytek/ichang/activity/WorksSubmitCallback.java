package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * Works deleted from {@link WorksDetailsActivity}: marks it so and closes the page, which hands the
 * uuid back to the caller to drop the works from its list.
 */
final class WorksSubmitCallback implements UiResultCallback {
    final WorksDetailsActivity activity;

    WorksSubmitCallback(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            activity.workUpdated = true;
            ToastUtils.show("删除成功");
            activity.finish();
        } else if (StringUtils.isNotEmpty(response.result.message)) {
            ToastUtils.show(response.result.message);
        } else {
            ViewUtils.showRequestError();
        }
    }
}
