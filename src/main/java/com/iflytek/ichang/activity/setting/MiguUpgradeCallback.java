/*
 * Handles the reply to the account upgrade request. Unless the activity is already finishing, the
 * dialog is closed; success opens MiguAccountUpgradeSuccessActivity, and failure shows either the
 * network toast or an upgrade-failed message.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;

final class MiguUpgradeCallback implements UiResultCallback {
    final MiguAccountUpdateActivity miguAccountUpdateActivity;

    MiguUpgradeCallback(MiguAccountUpdateActivity miguAccountUpdateActivity2) {
        this.miguAccountUpdateActivity = miguAccountUpdateActivity2;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        if (!this.miguAccountUpdateActivity.isFinishing()) {
            this.miguAccountUpdateActivity.dismissDialog();
            if (apiResponse.data.isSuccess()) {
                MiguAccountUpgradeSuccessActivity.start(this.miguAccountUpdateActivity);
            } else if (!NetworkUtils.isNetworkAvailable(this.miguAccountUpdateActivity.context) || volleyError != null) {
                ToastUtils.show((int) R.string.http_neterror);
            } else {
                ToastUtils.show("账号升级失败");
            }
        }
    }
}
