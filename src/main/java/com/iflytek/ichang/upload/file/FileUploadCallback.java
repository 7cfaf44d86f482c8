package com.iflytek.ichang.upload.file;

import com.iflytek.ichang.upload.task.UploadListener;

/**
 * Outcome of a single file upload, with the reply body given to onSuccess.
 */
public interface FileUploadCallback extends UploadListener {

    void onSuccess(String responseBody);

    @Override
    default void onResult(String json) {
        onSuccess(json);
    }
}
