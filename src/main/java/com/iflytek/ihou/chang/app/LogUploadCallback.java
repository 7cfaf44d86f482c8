/*
 * Callback for a crash-log upload. On a successful result it deletes the file at getCrashLogPath;
 * on any other result it only logs a failure message and leaves the file in place.
 */
package com.iflytek.ihou.chang.app;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.utils.LogUtils;

import java.io.File;

/**
 * Deletes uploaded crash logs after a successful upload.
 */
final class LogUploadCallback implements UiResultCallback {
    final IchangApplication application;

    LogUploadCallback(IchangApplication ctx) {
        application = ctx;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse hr) {
        // Only the response's result flag is checked; the error argument is not consulted, and
        // hr.result is dereferenced directly.
        if (hr.result.isSuccess()) {
            // getCrashLogPath creates an empty file when none exists, so this lookup may create a
            // file just before deleting it.
            String path = AppStoragePaths.getCrashLogPath();
            if (path != null) {
                new File(path).delete();
            }
        } else {
            LogUtils.log("上传奔溃日志失败!");
        }
    }
}
