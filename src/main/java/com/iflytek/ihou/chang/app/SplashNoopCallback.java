/*
 * Callback for splash requests whose responses are not needed; resultUI ignores both the error and
 * the response, and the stored activity is never read.
 */
package com.iflytek.ihou.chang.app;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.http.ApiResponse;

/**
 * Splash API callback that intentionally handles no result.
 */
final class SplashNoopCallback implements UiResultCallback {
    final SplashActivity activity;

    SplashNoopCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse hr) {
    }
}
