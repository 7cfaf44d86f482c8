package com.iflytek.ichang.upload;

import com.iflytek.ichang.domain.studio.UploadTask;

/**
 * Receives upload events on the main thread: works uploads (UploadManager) and picture uploads
 * (ImageUploadManager). A listener overrides the events it shows; the others are ignored.
 */
public interface UploadListener {

    default void onUploadStart(String uploadId) {
    }

    /** @param progress percent done; @param currentBytes bytes sent */
    default void onUploadProgress(String uploadId, int progress, long currentBytes) {
    }

    default void onUploadSuccess(UploadTask task) {
    }

    default void onUploadError(String uploadId) {
    }

    default void onUploadPause(String uploadId) {
    }

    /** A picture upload changed state; its task is the one with this id. */
    default void onUploadUpdate(String uploadId) {
    }

    /** A picture upload finished; its task (with the server reply) has this id. */
    default void onUploadSuccess(String uploadId) {
    }

    /** A task left the upload list. */
    default void onTaskRemoved(UploadTask task) {
    }
}
