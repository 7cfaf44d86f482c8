/*
 * Handles replies for the screen that re-verifies an already bound account. A code request stores
 * a new MiguParam with its sessionID. A later account verification adds the returned token to that
 * same MiguParam and opens BindValidCodeActivity with it, so the code request must have succeeded
 * first. A failed reply carrying -300 or -301 is passed to onAccountUnbound.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

final class BoundAccountCallback implements UiResultCallback {
    final BoundAccountCheckActivity boundAccountCheckActivity;

    BoundAccountCallback(BoundAccountCheckActivity boundAccountCheckActivity2) {
        this.boundAccountCheckActivity = boundAccountCheckActivity2;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        if (!this.boundAccountCheckActivity.isFinishing()) {
            this.boundAccountCheckActivity.dismissDialog();
            String str = (String) apiResponse.tag;
            if (apiResponse.data.isSuccess()) {
                if (ApiUrls.verificationCodeApi.equals(str)) {
                    this.boundAccountCheckActivity.miguParam = new MiguParam();
                    this.boundAccountCheckActivity.miguParam.sessionID = apiResponse.data.getBodyValue("sessionID");
                    ToastUtils.show((int) R.string.get_validatecode_success);
                } else if (ApiUrls.accountVerifyApi.equals(str)) {
                    // Writes into the existing miguParam rather than creating one, relying on the
                    // object built by the code-request branch above.
                    this.boundAccountCheckActivity.miguParam.token = apiResponse.data.getBodyValue("token");
                    BindValidCodeActivity.startWithToken(this.boundAccountCheckActivity, this.boundAccountCheckActivity.miguParam, this.boundAccountCheckActivity.accountType);
                } else if ("checkPhone".equals(str) || "checkEmail".equals(str)) {
                    // On this screen a successful phone or email check only tells the user that
                    // the account is bound.
                    ToastUtils.show((int) R.string.account_bound);
                }
            } else if (!NetworkUtils.isNetworkAvailable(this.boundAccountCheckActivity.context) || volleyError != null) {
                ToastUtils.show((int) R.string.http_neterror);
            } else if (-300 == apiResponse.data.status || -301 == apiResponse.data.status) {
                BoundAccountCheckActivity.onAccountUnbound(this.boundAccountCheckActivity);
            } else if (ApiUrls.verificationCodeApi.equals(str)) {
                ToastUtils.show((int) R.string.get_validatecode_fail);
            } else if (ApiUrls.accountVerifyApi.equals(str)) {
                ToastUtils.show((int) R.string.validate_failed_change_style);
            }
        }
    }
}
