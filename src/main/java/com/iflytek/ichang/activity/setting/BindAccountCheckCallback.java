/*
 * Handles the reply to the phone or email availability check that comes before binding an account.
 * The request tag says which check ran. A successful check opens BindValidCodeActivity with the
 * account, password and account type the activity collected. The status codes -300 and -301 report
 * that the phone or the email is already bound, and replies that arrive after the activity began
 * finishing are ignored.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;

final class BindAccountCheckCallback implements UiResultCallback {
    final BindAccountCheckActivity bindAccountCheckActivity;

    BindAccountCheckCallback(BindAccountCheckActivity bindAccountCheckActivity2) {
        this.bindAccountCheckActivity = bindAccountCheckActivity2;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // Once the activity is finishing, all UI work is skipped, so no dialog or toast touches a
        // closing screen.
        if (!this.bindAccountCheckActivity.isFinishing()) {
            this.bindAccountCheckActivity.dismissDialog();
            String str = (String) apiResponse.tag;
            if (apiResponse.data.isSuccess()) {
                // Only the two check tags lead on; a successful reply with any other tag does
                // nothing here.
                if ("checkPhone".equals(str) || "checkEmail".equals(str)) {
                    BindValidCodeActivity.startWithAccount(this.bindAccountCheckActivity, this.bindAccountCheckActivity.inputAccount, this.bindAccountCheckActivity.inputPassword, this.bindAccountCheckActivity.accountType);
                }
            } else if (-300 == apiResponse.data.status) {
                ToastUtils.show("该手机号已被绑定，请更换其他手机号再试");
            } else if (-301 == apiResponse.data.status) {
                ToastUtils.show("该邮箱已被绑定，请更换其他邮箱再试");
            } else if (!NetworkUtils.isNetworkAvailable(this.bindAccountCheckActivity.context) || volleyError != null) {
                ToastUtils.show((int) R.string.http_neterror);
            } else {
                ToastUtils.show((int) R.string.validate_failed);
            }
        }
    }
}
