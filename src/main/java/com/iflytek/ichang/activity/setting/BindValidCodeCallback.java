/*
 * Dispatches every reply for the verification-code and binding screen by its request tag. A
 * successful code request either only confirms by toast or also stores a fresh MiguParam session.
 * A successful code check hands over to the phone-verified or email-verified step, and a
 * successful availability check starts the resend countdown. A successful bind call updates the
 * cached user and finishes through onBindSuccess. Failures are sorted with network trouble first,
 * then the already-bound codes -300 and -301, then a message chosen by tag.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

final class BindValidCodeCallback implements UiResultCallback {
    final BindValidCodeActivity bindValidCodeActivity;

    BindValidCodeCallback(BindValidCodeActivity bindValidCodeActivity2) {
        this.bindValidCodeActivity = bindValidCodeActivity2;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // Replies that land after the activity started finishing are dropped without touching the
        // UI.
        if (!this.bindValidCodeActivity.isFinishing()) {
            this.bindValidCodeActivity.dismissDialog();
            String str = (String) apiResponse.tag;
            if (apiResponse.data.isSuccess()) {
                if ("getVerificationCode".equals(str)) {
                    ToastUtils.show((int) R.string.get_validatecode_success);
                } else if (ApiUrls.verificationCodeApi.equals(str)) {
                    // A new MiguParam replaces any earlier one, so only the sessionID from the
                    // most recent code request is kept.
                    this.bindValidCodeActivity.miguParam = new MiguParam();
                    this.bindValidCodeActivity.miguParam.sessionID = apiResponse.data.getBodyValue("sessionID");
                    ToastUtils.show((int) R.string.get_validatecode_success);
                } else if ("checkVerificationCode".equals(str)) {
                    // accountType selects the follow-up; any value other than PHONE_NO or EMAIL
                    // leaves a verified code with no next step.
                    if ("PHONE_NO".equals(this.bindValidCodeActivity.accountType)) {
                        BindValidCodeActivity.onPhoneVerified(this.bindValidCodeActivity);
                    } else if ("EMAIL".equals(this.bindValidCodeActivity.accountType)) {
                        BindValidCodeActivity.onEmailVerified(this.bindValidCodeActivity);
                    }
                } else if ("checkPhone".equals(str) || "checkEmail".equals(str)) {
                    this.bindValidCodeActivity.startCountdown();
                } else if ("bindPhone".equals(str) || "bindEmail".equals(str) || ApiUrls.bindPhoneApi.equals(str) || ApiUrls.bindEmailApi.equals(str) || ApiUrls.changeBindAccountApi.equals(str)) {
                    if ("PHONE_NO".equals(this.bindValidCodeActivity.accountType)) {
                        UserManager.getInstance().refreshPhone(this.bindValidCodeActivity.accountName);
                    } else if ("EMAIL".equals(this.bindValidCodeActivity.accountType)) {
                        UserManager.getInstance().refreshEmail(this.bindValidCodeActivity.accountName);
                    }
                    // After the phone or email is refreshed, the passport upgrade status is set to
                    // upgradeAble before the success toast and onBindSuccess.
                    UserManager.getInstance().refreshUserServicePassportUpgradeStatus("upgradeAble");
                    ToastUtils.show("绑定成功");
                    BindValidCodeActivity.onBindSuccess(this.bindValidCodeActivity);
                }
            } else if (!NetworkUtils.isNetworkAvailable(this.bindValidCodeActivity.context) || volleyError != null) {
                ToastUtils.show((int) R.string.http_neterror);
            } else if (-300 == apiResponse.data.status) {
                ToastUtils.show("该手机号已被绑定，请更换其他手机号再试");
            } else if (-301 == apiResponse.data.status) {
                ToastUtils.show("该邮箱已被绑定，请更换其他邮箱再试");
            } else if ("getVerificationCode".equals(str) || ApiUrls.verificationCodeApi.equals(str)) {
                ToastUtils.show((int) R.string.get_validatecode_fail);
            } else if ("checkVerificationCode".equals(str)) {
                ToastUtils.show("验证码错误，请重新输入");
            } else {
                ToastUtils.show("绑定失败");
            }
        }
    }
}
