/*
 * Callback for the speed feedback upload started by NetTestFinish; resultUI ignores both the error
 * and the response, so the upload's outcome changes nothing on screen.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class NetTestUploadCallback implements UiResultCallback {
    final NetTestFinish parent;

    NetTestUploadCallback(NetTestFinish finish) {
        parent = finish;
    }

    @Override
    public final void resultUI(VolleyError volleyerror1, ApiResponse httpresponse1) {
    }
}
