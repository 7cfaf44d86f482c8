/*
 * A network result callback whose resultUI ignores both the error and the response, so a request
 * that uses it gets no UI reaction.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class EmptyResultCallback implements UiResultCallback {
    private final SongRecordActivity activity;

    EmptyResultCallback(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError vey, ApiResponse response2) {

    }
}
