/*
 * Loads the feedback type list into FeedbackCenterActivity. Both the loading view and the dialog
 * are cleared. On success the list is stored and any type requested before it arrived is selected.
 */
package com.iflytek.ichang.activity.setting;

import android.text.TextUtils;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ViewUtils;

final class FeedbackCenterCallback implements UiResultCallback {
    final FeedbackCenterActivity feedbackCenterActivity;
    /**
     * When false, a failed load ends without any error message.
     */
    final boolean showErrorToast;

    FeedbackCenterCallback(FeedbackCenterActivity feedbackCenterActivity2, boolean z) {
        this.feedbackCenterActivity = feedbackCenterActivity2;
        this.showErrorToast = z;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        this.feedbackCenterActivity.hideLoading();
        this.feedbackCenterActivity.dismissDialog();
        if (apiResponse.data.isSuccess()) {
            this.feedbackCenterActivity.feedbackTypes = apiResponse.data.getListBody(FeedbackType.class);
            // pendingType is applied only after feedbackTypes has been replaced; a null or empty
            // pendingType selects nothing.
            if (!TextUtils.isEmpty(this.feedbackCenterActivity.pendingType)) {
                FeedbackCenterActivity.selectPendingType(this.feedbackCenterActivity, this.feedbackCenterActivity.pendingType);
            }
        } else if (this.showErrorToast) {
            ViewUtils.showNetworkError();
        }
    }
}
