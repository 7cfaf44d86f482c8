package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.LogUtils;

/**
 * Result of reporting a play: only logged, since the count is not shown.
 */
final class PlayCountCallback implements UiResultCallback {

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        LogUtils.debug("MediaPlayView", "play reported: " + (error == null ? "ok" : error.getMessage()));
    }
}
