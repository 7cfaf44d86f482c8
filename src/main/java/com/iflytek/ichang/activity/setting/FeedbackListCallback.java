/*
 * Handles the reply to submitting feedback: success shows a toast and closes FeedbackListActivity,
 * while the failure message depends only on whether the device currently has a network.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

final class FeedbackListCallback implements UiResultCallback {
    final FeedbackListActivity feedbackListActivity;

    FeedbackListCallback(FeedbackListActivity feedbackListActivity2) {
        this.feedbackListActivity = feedbackListActivity2;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        if (apiResponse.data.isSuccess()) {
            ToastUtils.show("意见反馈提交成功！");
            this.feedbackListActivity.finish();
        } else if (!NetworkUtils.isNetworkAvailable(IchangApplication.getInstance().getApplicationContext())) {
            ToastUtils.show((int) R.string.http_neterror);
        } else {
            ToastUtils.show("请求失败，请稍后再试");
        }
    }
}
