/*
 * Response listener that ignores every result; PushCallback passes it as the second listener of
 * the system push request.
 */
package com.iflytek.ichang.im.push;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * 描述:空HttpResultCallback
 */
final class EmptyHttpResultCallback implements UiResultCallback {
    final PushCallback owner;

    EmptyHttpResultCallback(PushCallback pushCallback) {
        owner = pushCallback;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
    }
}
