package com.iflytek.ichang.http;

/**
 * 上传进度的回调
 *
 */
public interface UploadProgressListener {
    /**
     * 执行回调
     *
     * @param progress 进度
     */
    void onProgress(float progress);

    void onEmptyFile();
}
