package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/** Answer to a feedback submission: thanks and close, or ask to try again. */
final class FeedbackResultCallback implements UiResultCallback {
    final SuggestionFeedbackActivity activity;

    FeedbackResultCallback(SuggestionFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissDialog();
        if (response != null && response.data != null && response.data.isSuccess()) {
            ToastUtils.show("提交成功，感谢您的反馈！");
            activity.finish();
        } else {
            ToastUtils.show("提交失败，请稍后重试");
        }
    }
}
