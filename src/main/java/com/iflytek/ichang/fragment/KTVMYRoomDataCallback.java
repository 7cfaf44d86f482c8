package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ichang.http.UiResultCallback;

final class KTVMYRoomDataCallback implements UiResultCallback {
    final KTVMYRoomFragment fragment;

    KTVMYRoomDataCallback(KTVMYRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void resultUI(VolleyError volleyError, HttpResponse2 httpResponse2) {
        // The error is dropped; handleRoomResult receives only the response.
        this.fragment.handleRoomResult(httpResponse2);
    }
}
