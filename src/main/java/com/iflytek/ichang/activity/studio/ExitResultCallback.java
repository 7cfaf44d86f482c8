/*
 * Closes the activity once a network request completes, whatever the result. It dismisses the
 * activity's dialog and then finishes, and it does neither if the activity is already finishing,
 * so a second finish is avoided.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class ExitResultCallback implements UiResultCallback {
    private final SongRecordActivity activity;

    ExitResultCallback(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError vey, ApiResponse response2) {
        if (!this.activity.isFinishing()) {
            this.activity.dismissDialog();
            this.activity.finish();
        }
    }
}
