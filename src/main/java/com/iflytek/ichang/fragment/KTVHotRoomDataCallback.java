/*
 * UiResultCallback that passes each hot-room response straight to the fragment's handleRoomResult.
 * The Volley error argument is not examined here.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class KTVHotRoomDataCallback implements UiResultCallback {
    final KTVHotRoomFragment fragment;

    KTVHotRoomDataCallback(KTVHotRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        this.fragment.handleRoomResult(apiResponse);
    }
}
