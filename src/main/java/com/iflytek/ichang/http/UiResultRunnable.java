/*
 * Delivers a handler's stored delayed result to a DelayedResultCallback once the 1300 ms delay has
 * passed. It does nothing if the handler has already finished. Otherwise it marks the handler
 * finished, and for an ImmediateResultCallback it also removes the handler's registrations, so the
 * network result has no callback left to reach. The response is flagged as delayed and is not
 * delivered to a finishing Activity.
 */
package com.iflytek.ichang.http;

import android.app.Activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseResultJson;

final class UiResultRunnable implements Runnable {
    final HttpRequestHandler owner;
    final UiResultCallback callback;
    final BaseResultJson resultJson;
    final VolleyError error;

    UiResultRunnable(HttpRequestHandler owner, UiResultCallback callback, BaseResultJson result,
                     VolleyError volleyError) {
        this.owner = owner;
        this.callback = callback;
        this.resultJson = result;
        this.error = volleyError;
    }

    @Override
    public final void run() {
        if (!owner.finished) {
            owner.finished = true;
            if ((owner.finished) && ((callback instanceof ImmediateResultCallback))) {
                HttpRequestManager.removeRequest(owner.contextClassName, owner.apiKey, owner);
                HttpRequestManager.removeResultListeners(owner.apiKey);
            }
            ApiResponse httpResponse = new ApiResponse(true, owner.extra, owner.apiKey, resultJson);
            if ((!(owner.context instanceof Activity)) || (!((Activity) owner.context).isFinishing())) {
                callback.resultUI(error, httpResponse);
            }
            owner.delayedRunnable = null;
        }
    }
}
