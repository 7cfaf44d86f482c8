/*
 * ImmediateResultCallback that passes each my-room response to the fragment's handleRoomResult.
 * The Volley error is not examined.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;

final class KTVMYRoomDataUiCallback implements ImmediateResultCallback {
    final KTVMYRoomFragment fragment;

    KTVMYRoomDataUiCallback(KTVMYRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        this.fragment.handleRoomResult(apiResponse);
    }
}
