package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Result of reporting a song from {@link SongRecordActivity}.
 */
final class ReportResultCallback implements UiResultCallback {

    final SongRecordActivity activity;

    ReportResultCallback(SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (response != null && response.result != null && response.result.isSuccess()) {
            ToastUtils.show("举报成功，感谢你的反馈");
        } else {
            ToastUtils.show("举报失败，请检查你的网络连接");
        }
    }
}
