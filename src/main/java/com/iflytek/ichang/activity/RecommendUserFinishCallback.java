/*
 * Callback that closes the recommendation screen after a request returns, whatever the result was.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class RecommendUserFinishCallback implements UiResultCallback {
    final RecommendUserActivity activity;

    RecommendUserFinishCallback(RecommendUserActivity recommenduseractivity) {
        activity = recommenduseractivity;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        // The response and error are never checked, so the screen closes on both success and
        // failure, but not again once it is already finishing.
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            activity.finish();
        }
    }
}
