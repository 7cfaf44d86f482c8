/*
 * Handles the push-token upload response: on a successful result it stores the token under
 * "upload_push_token" in the settings preferences and logs it; otherwise it does nothing.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;

final class PushTokenUploadCallback implements UiResultCallback
{
    final String pushToken;
    
    PushTokenUploadCallback(String pushToken)
    {
        this.pushToken = pushToken;
    }
    
    @Override
    public final void resultUI(VolleyError error, ApiResponse responseData)
    {
        // Only the result's success flag is checked; the error argument is not read.
        if (responseData.result.isSuccess())
        {
            PreferenceUtils.getSettingPreferences().putString("upload_push_token", this.pushToken);
            LogUtils.debug("更新pushToken成功!");
        }
    }
}
