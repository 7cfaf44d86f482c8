package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;

/**
 * UI-thread callback of HttpRequestManager.requestWithErrorListener, like UiResultCallback.
 */
public interface HttpUiCallback {
    void resultUI(VolleyError error, HttpResult response);
}
