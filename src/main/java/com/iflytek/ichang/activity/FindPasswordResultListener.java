/*
 * Handles the reply to FindPasswordActivity's request. If the activity is still alive, it
 * dismisses the progress dialog and picks one outcome from the result: a toast on success,
 * GetAuthCodeActivity's reset-password flow for status -300, or one of two error toasts.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class FindPasswordResultListener implements UiResultCallback {
    final FindPasswordActivity activity;

    FindPasswordResultListener(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        // The whole handler is skipped while the activity is finishing, so no dialog or toast is
        // touched on a closing screen.
        if (!this.activity.isFinishing()) {
            this.activity.dismissDialog();
            int status = response.result.status;
            if (response.result.isSuccess()) {
                ToastUtils.showToast(2131230872);
            } else if (-300 == status) {
                // The phone number the activity holds is handed on, so the reset flow continues
                // with the same number.
                GetAuthCodeActivity.startResetPassword(this.activity.phone);
            } else if (NetworkUtils.isNetworkAvailable(this.activity.context) && error == null) {
                ToastUtils.showToast(R.string.msg_net_error);
            } else {
                ToastUtils.showToast(2131230940);
            }
        }
    }
}
