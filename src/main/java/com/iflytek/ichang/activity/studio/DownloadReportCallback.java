package com.iflytek.ichang.activity.studio;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * Answer to a song-download report sent by the recording screens: records whether it reached the server
 * (nothing is shown to the user).
 */
final class DownloadReportCallback implements UiResultCallback {

    final Context activity;
    /** Whether the last report reached the server. */
    boolean reported;

    DownloadReportCallback(Context activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        reported = error == null && response != null && response.result != null && response.result.isSuccess();
    }
}
