/*
 * Callback handed to the chorus invite request sent by ChorusInviteTask; resultUI receives that
 * request's Volley error and API response.
 */
package com.iflytek.ichang.upload;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class ChorusInviteCallback implements UiResultCallback
{
    ChorusInviteCallback(UploadDataHandler paramUploadDataHandler) {}

    @Override
    public final void resultUI(VolleyError error, ApiResponse response2) {}
}
