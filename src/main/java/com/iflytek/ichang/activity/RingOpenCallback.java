/*
 * Handles RingOpenFragment's ringCheck answer. On ringStatus "222" it opens the activity's editor;
 * on status 225 it shows a toast and switches the activity to the phone-binding fragment.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class RingOpenCallback implements UiResultCallback {
    final RingOpenFragment fragment;

    RingOpenCallback(RingOpenFragment ringOpenFragment) {
        this.fragment = ringOpenFragment;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // The requesting flag and the progress dialog shown by RingOpenFragment are both released
        // before the result is examined, whatever the outcome.
        this.fragment.requesting = false;
        this.fragment.activity.dismissDialog();
        if (apiResponse.result.isSuccess()) {
            String ringStatus = apiResponse.result.getBodyValue("ringStatus");
            if ("222".equals(ringStatus)) {
                this.fragment.activity.openEditor();
            } else if ("223".equals(ringStatus)) {
                ToastUtils.show("您暂未开通彩铃功能，详情咨询运营商");
            }
        } else if (apiResponse.result.status == 225) {
            ToastUtils.show("对不起，彩铃功能目前只支持移动号码");
            this.fragment.activity.showPhoneBindFragment();
        } else {
            // Any failure other than 225 ends with the generic request error and leaves the
            // current fragment in place.
            ViewUtils.showRequestError();
        }
    }
}
