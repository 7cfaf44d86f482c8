/*
 * Process-wide entry point for uploads: it holds one UploadDataHandler as its store and pairs
 * store changes with the matching UploadService command. The store call comes first, and the
 * service is told to add, start, restart or remove a task only when that call succeeded. Many
 * public methods are aliases that forward to deleteUpload, getUploadTask, getUploadTasks or
 * setWorkHash.
 */
package com.iflytek.ichang.upload;

import android.content.Context;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.service.UploadRecordStore;
import com.iflytek.ichang.upload.service.UploadService;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.List;

public class UploadManager
{
    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built manager.
     */
    private static volatile UploadManager instance = null;

    private UploadRecordStore store = null;

    /**
     * Building the store runs UploadDataHandler's startup recovery, so the first getInstance call
     * touches the database.
     */
    private UploadManager() {
        store = new UploadDataHandler();
    }

    public static UploadManager getInstance()
    {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public final UploadRecordStore getStore() {
        return store;
    }

    public final void setWorkHash(String uploadId, String md5) {
        store.updateWorkHash(uploadId, md5);
    }

    /**
     * flag also deletes the local works record; nothing beyond the store call happens when removal
     * from the store fails.
     */
    public final boolean deleteUpload(String uploadId, boolean flag) {
        boolean ok = store.removeTask(uploadId);
        if (ok) {
            UploadService.remove(IchangApplication.getInstance().getApplicationContext(), uploadId);
            if (flag) {
                WorksManager w_manager = WorksManager.getInstance();
                w_manager.deleteWorkById(uploadId, true);
            }
        }
        return ok;
    }

    public final boolean containsUpload(String uploadId) {
        return store.containsTask(uploadId);
    }

    public final boolean addUpload(Context ctx, UploadTask paramUploadTask)
    {
        boolean ok = store.addTask(paramUploadTask);
        if (ok) {
            UploadService.add(ctx, paramUploadTask.uploadId);
        }
        return ok;
    }

    /**
     * The service is started only for a cached task that was just marked waiting.
     */
    public final void startUpload(Context ctx, String uploadId)
    {
        boolean ok = store.markTaskWaiting(uploadId);
        if (ok) {
            UploadService.start(ctx, uploadId);
        }
    }

    /**
     * The reset clears progress in the store before the service is asked to restart.
     */
    public final void restartUpload(Context paramContext, String paramString)
    {
        boolean ok = store.resetTask(paramString);
        if (ok) {
            UploadService.restart(paramContext, paramString);
        }
    }

    public final UploadTask getUploadTask(String uploadId) {
        return store.getTask(uploadId);
    }

    public final List<UploadTask> getUploadTasks() {
        return store.getTaskList();
    }

    public final UploadTask getTask(String uploadId) {
        return getUploadTask(uploadId);
    }

    public final boolean removeTask(String uploadId, boolean deleteWork) {
        return deleteUpload(uploadId, deleteWork);
    }

    public final List<UploadTask> getTasks() {
        return getUploadTasks();
    }

    public final void bindWorksHashCode(String uploadId, String md5) {
        setWorkHash(uploadId, md5);
    }

    public final void updateHashCode(String uploadId, String md5) {
        setWorkHash(uploadId, md5);
    }

    /**
     * Ends a task the server already has (same as deleteUpload).
     */
    public final void setPending(String uploadId, boolean deleteWork) {
        deleteUpload(uploadId, deleteWork);
    }

    public final void finishTask(String uploadId, boolean deleteWork) {
        deleteUpload(uploadId, deleteWork);
    }

    public final void addListener(UploadListener listener) {
        if (this.store != null) {
            store.addListener(listener);
        }
    }

    public final void removeListener(UploadListener listener) {
        if (this.store != null) {
            store.removeListener(listener);
        }
    }

    public final void removeFinishedUploads() {
        // getTaskList builds a new list, so deleting tasks inside the loop does not disturb
        // iteration; every listed task is removed, whatever its status from 1 to 4.
        List<UploadTask> taskList = store.getTaskList();
        if ((taskList != null) && (!taskList.isEmpty())) {
            for (UploadTask task : taskList) {
                // works of successfully uploaded tasks are deleted as well
                boolean b = 3 == task.status;

                deleteUpload(task.uploadId, b);
            }
        }
    }

    /**
     * Start time of the latest upload, recorded by UploadDataHandler.onUploadStart.
     */
    public static long getUploadStartTime() { return UploadDataHandler.getUploadStartTime(); }
}
