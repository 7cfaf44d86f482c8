/*
 * UiResultCallback for the hot-room fragment whose result method ignores both the error and the
 * response.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class KTVHotRoomEmptyCallback implements UiResultCallback {
    final KTVHotRoomFragment fragment;

    KTVHotRoomEmptyCallback(KTVHotRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
    }
}
