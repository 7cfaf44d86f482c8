/*
 * Turns the server's answer to a change-password request into UI feedback: the progress dialog is
 * closed first, then success returns the user to MyAccountActivity and each kind of failure gets
 * its own toast.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

final class AlterPasswordCallback implements UiResultCallback {
    final AlterPasswordActivity alterPasswordActivity;

    AlterPasswordCallback(AlterPasswordActivity alterPasswordActivity2) {
        this.alterPasswordActivity = alterPasswordActivity2;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        this.alterPasswordActivity.dismissDialog();
        if (response.data.isSuccess()) {
            ToastUtils.show("密码修改成功！");
            // On success the activity stack is unwound back to MyAccountActivity, instead of only
            // this screen being finished.
            ActivityStack.getInstance().popUntilActivity(MyAccountActivity.class);
        } else if (-400 == response.data.status) {
            ToastUtils.show("原密码错误");
        } else if (!NetworkUtils.isNetworkAvailable(IchangApplication.getInstance().getApplicationContext()) || error != null) {
            ToastUtils.show((int) R.string.network_unavailable);
        } else {
            ToastUtils.show("修改密码失败");
        }
    }
}
