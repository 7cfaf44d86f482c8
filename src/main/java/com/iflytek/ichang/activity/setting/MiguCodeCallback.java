/*
 * Handles the reply to an SMS code request on the account upgrade screen. The in-flight flag is
 * reset and the dialog closed for every outcome. Success stores a new MiguParam with the returned
 * sessionID and validType MESSAGE, then starts the SMS countdown. Failure shows a toast and
 * restores the get-code button so the user can ask again.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;

final class MiguCodeCallback implements UiResultCallback {
    final MiguAccountUpdateActivity miguAccountUpdateActivity;

    MiguCodeCallback(MiguAccountUpdateActivity miguAccountUpdateActivity2) {
        this.miguAccountUpdateActivity = miguAccountUpdateActivity2;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        MiguAccountUpdateActivity.resetRequesting(this.miguAccountUpdateActivity);
        this.miguAccountUpdateActivity.dismissDialog();
        if (apiResponse.data.isSuccess()) {
            this.miguAccountUpdateActivity.miguParam = new MiguParam();
            this.miguAccountUpdateActivity.miguParam.sessionID = apiResponse.data.getBodyValue("sessionID");
            this.miguAccountUpdateActivity.miguParam.validType = "MESSAGE";
            ToastUtils.show((int) R.string.get_validatecode_success);
            MiguAccountUpdateActivity.startSmsCountdown(this.miguAccountUpdateActivity);
            // Returns early, so only failures reach the button reset below.
            return;
        }
        // An offline device or any Volley error gets the network toast; a server-side failure on a
        // working connection gets the code-failed toast.
        if (!NetworkUtils.isNetworkAvailable(this.miguAccountUpdateActivity.context) || volleyError != null) {
            ToastUtils.show((int) R.string.http_neterror);
        } else {
            ToastUtils.show((int) R.string.get_validatecode_fail);
        }
        // Restores the label, the blue color and the clickability, matching what CountdownTick
        // sets when its countdown ends.
        this.miguAccountUpdateActivity.getCodeView.setText("重新获取");
        this.miguAccountUpdateActivity.getCodeView.setTextColor(this.miguAccountUpdateActivity.context.getResources().getColorStateList(R.color.common_blue_color));
        this.miguAccountUpdateActivity.getCodeView.setClickable(true);
    }
}
