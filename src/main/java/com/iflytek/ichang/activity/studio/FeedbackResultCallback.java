/*
 * Shows a thank-you toast when the feedback request succeeds and does nothing otherwise.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

final class FeedbackResultCallback implements UiResultCallback {
    private final SongRecordActivity activity;

    FeedbackResultCallback(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError vey, ApiResponse response2) {
        // Only the response's success flag is checked; the VolleyError argument is never
        // consulted.
        if (response2.response.isSuccess()) {
            ToastUtils.show("感谢你的反馈，我们会在审核后尽快处理!");
        }
    }
}
