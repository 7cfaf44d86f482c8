package com.iflytek.ichang.upload.listener;

/**
 * Outcome of a single file upload, as imported by the publish screens.
 */
public interface UploadListener extends com.iflytek.ichang.upload.task.UploadListener {
}
