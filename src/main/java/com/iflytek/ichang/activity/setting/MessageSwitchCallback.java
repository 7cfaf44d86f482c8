/*
 * Applies the server's answer to a toggle of the special message switch, so that the switch, the
 * user object and the stored user info end up agreeing.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;

final class MessageSwitchCallback implements UiResultCallback {
    final MessageSettingActivity messageSettingActivity;
    final User user;

    MessageSwitchCallback(MessageSettingActivity messageSettingActivity2, User user2) {
        this.messageSettingActivity = messageSettingActivity2;
        this.user = user2;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        if (apiResponse.data.isSuccess()) {
            // Reads specialSwitch from the reply body, passing the current value as the default
            // argument.
            messageSettingActivity.specialAuthority = apiResponse.data.getBodyBoolean("specialSwitch",
                    messageSettingActivity.specialAuthority);
        } else {
            ToastUtils.show((int) R.string.validate_failed);
        }
        // These lines run on success and on failure alike. After a failure the switch is
        // re-enabled and set back to the last known value, and that value is also written to the
        // user and encoded again.
        messageSettingActivity.specialSwitch.setEnabled(true);
        messageSettingActivity.specialSwitch.setChecked(messageSettingActivity.specialAuthority);
        user.setSpecialSwitch(messageSettingActivity.specialAuthority);
        UserManager.getInstance().enCodeCurUserInfo();
    }
}
