package com.iflytek.ichang.upload.service;

import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.UploadListener;

import java.util.List;

/**
 * Keeps the upload tasks of works and their state, and turns the uploader's events (the
 * UploadListener calls) into stored state and listener notifications.
 */
public abstract class UploadRecordStore implements UploadListener {

    public abstract void addListener(UploadListener listener);

    public abstract void removeListener(UploadListener listener);

    public abstract boolean addTask(UploadTask task);

    public abstract boolean containsTask(String uploadId);

    public abstract boolean removeTask(String uploadId);

    /** Status 1 (waiting). */
    public abstract boolean markTaskWaiting(String uploadId);

    /** Status 0 with no progress. */
    public abstract boolean resetTask(String uploadId);

    public abstract UploadTask getTask(String uploadId);

    public abstract List<UploadTask> getTaskList();

    public abstract void updateWorkHash(String uploadId, String md5);

    @Override
    public abstract void onUploadStart(String uploadId);

    @Override
    public abstract void onUploadProgress(String uploadId, int progress, long currentBytes);

    @Override
    public abstract void onUploadSuccess(UploadTask task);

    @Override
    public abstract void onUploadError(String uploadId);

    @Override
    public abstract void onUploadPause(String uploadId);
}
