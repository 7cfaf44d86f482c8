package com.iflytek.ichang.upload.callback;

/**
 * The task UploadListener under the names its avatar callers use: onUploadProgress takes the
 * failure code, onUploadSuccess the reply body.
 */
public interface UploadListener extends com.iflytek.ichang.upload.task.UploadListener {

    void onUploadProgress(int resultCode);

    void onUploadSuccess(String json);

    @Override
    default void onError(int resultCode) {
        onUploadProgress(resultCode);
    }

    @Override
    default void onResult(String json) {
        onUploadSuccess(json);
    }
}
