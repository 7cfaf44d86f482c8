package com.iflytek.ichang.upload.task;

/**
 * Outcome of a single file upload to the server (AvatarUploadTask).
 */
public interface UploadListener {

    /** @param resultCode the server status, or -1 when the server could not be reached */
    void onError(int resultCode);

    /** @param json body of the server's successful reply */
    void onResult(String json);
}
