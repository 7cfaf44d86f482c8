package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;

/**
 * Result callback of HttpRequestManager.requestWithErrorListener, run off the UI thread like
 * ResultListener.
 */
public interface HttpCallback {
    void result(VolleyError error, HttpResult response);
}
