/*
 * Handles the result of a sign request started by SignDialog. On success it closes the dialog with
 * a true result, and for a logged-in user it raises the local task count and refreshes the user's
 * details. On failure it shows a toast, restores the sign button and closes the dialog with a
 * false result. Either way it clears the dialog's signing flag so another sign can start.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

final class SignCallback implements ImmediateResultCallback {
    final SignDialog dialog;

    SignCallback(SignDialog signDialog) {
        this.dialog = signDialog;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // Status -512 is handled exactly like success.
        if (apiResponse.result.isSuccess() || apiResponse.result.status == -512) {
            // The toast uses the dialog's totalDays, as set by showSignDialog.
            ToastUtils.show(this.dialog.getContext().getString(R.string.sign_success, Integer.valueOf(this.dialog.totalDays)));
            this.dialog.setResultAndDismiss(true);
            if (UserManager.getInstance().isLogin()) {
                User userInfo = UserManager.getMyUserInfo();
                // The local count goes up at once; the showUserDetail reply is handled by
                // UserRefreshCallback.
                userInfo.setTaskDoneCount(userInfo.getTaskDoneCount() + 1);
                ApiRequest request = new ApiRequest("showUserDetail");
                // uid and oid are both set to the current user's id.
                request.putString("uid", userInfo.getId());
                request.putString("oid", userInfo.getId());
                HttpRequestManager.sendRequest(this.dialog.getContext(), request, new UserRefreshCallback(this));
            }
        } else {
            // Connectivity at the time of the reply picks between the network toast and the
            // sign-failure toast.
            if (!NetworkUtils.isNetworkAvailable(IchangApplication.getInstance().getApplicationContext())) {
                ToastUtils.show((int) R.string.net_is_disable);
            } else {
                ToastUtils.show((int) R.string.txt_sign_fail);
            }
            SignDialog signDialog = this.dialog;
            signDialog.failCount++;
            this.dialog.signButton.setText(this.dialog.getContext().getString(R.string.sign_sign_text, new Object[]{Integer.valueOf(this.dialog.totalDays)}));
            this.dialog.signButton.setEnabled(true);
            // failCount starts at 0 and was just incremented, so this check passes and the dialog
            // closes on the first failure.
            if (this.dialog.failCount > 0) {
                this.dialog.setResultAndDismiss(false);
            }
        }
        // Reset last, after every branch, so that the signing check in SignDialog.doSign2 lets the
        // next attempt through.
        this.dialog.signing = false;
    }
}
