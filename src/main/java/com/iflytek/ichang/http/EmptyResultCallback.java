/*
 * A UiResultCallback that ignores every error and response; passing it still registers a callback,
 * so doSendRequest's duplicate check applies.
 */
package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;

final class EmptyResultCallback implements UiResultCallback {
    EmptyResultCallback() {
    }

    @Override
    public final void resultUI(VolleyError paramVolleyError, ApiResponse paramHttpResponse2) {
    }
}
