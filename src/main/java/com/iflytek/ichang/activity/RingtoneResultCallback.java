package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * Ringtone clip submitted from {@link RingtoneEditActivity}: shows the "submitted" notice.
 */
final class RingtoneResultCallback implements UiResultCallback {
    final RingtoneEditActivity activity;

    RingtoneResultCallback(RingtoneEditActivity activity) {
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
            activity.pausePlayback();
            activity.showSubmitSuccessDialog();
        } else if (StringUtils.isNotEmpty(response.result.message)) {
            ToastUtils.show(response.result.message);
        } else {
            ViewUtils.showRequestError();
        }
    }
}
