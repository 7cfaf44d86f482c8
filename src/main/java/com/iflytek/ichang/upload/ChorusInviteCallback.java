package com.iflytek.ichang.upload;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * The response is ignored; the invitation is fire-and-forget.
 */
final class ChorusInviteCallback implements UiResultCallback
{
    ChorusInviteCallback(UploadDataHandler paramUploadDataHandler) {}

    @Override
    public final void resultUI(VolleyError error, HttpResponse2 response2) {}
}
