package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

/**
 * Replies of {@link GetAuthCodeActivity}, told apart by the service name sent as the request's
 * extra: a requested code keeps the account session (MiguParam) its reply gives, a finished
 * registration goes on to complete the profile, a reset password closes the reset flow.
 */
final class RequestResponseCallback implements UiResultCallback {
    final GetAuthCodeActivity activity;

    RequestResponseCallback(GetAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        String api = String.valueOf(response.extra);
        if (!response.result.isSuccess()) {
            if (StringUtils.isNotEmpty(response.result.message)) {
                ToastUtils.show(response.result.message);
            } else if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                ToastUtils.show((int) R.string.net_is_disable);
            } else {
                ToastUtils.show((int) R.string.system_error);
            }
            return;
        }
        if (ApiUrls.verificationCodeApi.equals(api)) {
            MiguParam param = response.result.getBody(MiguParam.class);
            if (param != null) {
                activity.miguParam = param;
            }
            ToastUtils.show("获取验证码成功");
        } else if ("getVerificationCode".equals(api)) {
            activity.resetByVerificationCode = true;
            ToastUtils.show("获取验证码成功");
        } else if (ApiUrls.userRegisterServiceApi.equals(api)) {
            CompleteRegisterActivity.start(activity, false);
            activity.finish();
        } else {
            ToastUtils.show("密码重置成功");
            GetAuthCodeActivity.closeFindPasswordAndFinish(activity);
        }
    }
}
