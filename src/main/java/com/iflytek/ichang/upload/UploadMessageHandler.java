/*
 * Runs on the looper it is given, the main looper in UploadDataHandler, and fans each message out
 * to that handler's listeners. The what value selects the callback: 0 start, 1 progress, 2
 * success, 3 error and 4 pause. The upload id travels in obj, or for a success the task itself.
 * After a success has been delivered, it also updates the local works records and removes the task
 * from the store.
 */
package com.iflytek.ichang.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;

import java.util.Iterator;

final class UploadMessageHandler extends Handler
{
    final UploadDataHandler owner;
    /**
     * Reused for each message; iterators of the copy-on-write list walk a snapshot, so listeners
     * added or removed during a callback do not affect the current pass.
     */
    Iterator<UploadListener> iterator;

    UploadMessageHandler(UploadDataHandler paramUploadDataHandler, Looper paramLooper)
    {
        super(paramLooper);
        this.owner = paramUploadDataHandler;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        UploadListener listener;
        switch (msg.what)
        {
            default:
                break;
            case 1:
                this.iterator = this.owner.listeners.iterator();
                while (this.iterator.hasNext())
                {
                    listener = (UploadListener)this.iterator.next();
                    if (listener != null) {
                        // The byte count is passed as 0 because the message carries only the
                        // percentage in arg1.
                        listener.onUploadProgress((String)msg.obj, msg.arg1, 0L);
                    }
                }
                break;
            case 2:
                this.iterator = this.owner.listeners.iterator();
                UploadTask task = (UploadTask)msg.obj;
                try
                {
                    // A listener that throws stops notification of the remaining listeners, but
                    // the finally block still does the cleanup.
                    while (this.iterator.hasNext())
                    {
                        listener = (UploadListener)this.iterator.next();
                        if (listener != null) {
                            listener.onUploadSuccess(task);
                        }
                    }
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }
                finally
                {
                    if (task != null) {
                        // A task without attached works is simply removed from the store.
                        if (task.uploadWorks == null)
                        {
                            String taskID = task.uploadId;
                            this.owner.removeTask(taskID);
                        }
                        else
                        {
                            // coverType 32 deletes the local work instead of saving it, matching
                            // the startup rule that drops such tasks.
                            if (32 != task.coverType)
                            {
                                Works addTask = task.uploadWorks;
                                WorksManager.getInstance().addLocalRecord(addTask,true);
                            }
                            else
                            {
                                String taskID = task.uploadId;
                                WorksManager.getInstance().deleteWorkById(taskID,true);
                            }
                            // coverType 128 tasks stay in the store with status 3 after success,
                            // so they still appear in getTaskList.
                            if (128 != task.coverType)
                            {
                                String taskID = task.uploadId;
                                this.owner.removeTask(taskID);
                            }
                        }
                    }
                }
                break;
            case 3:
                this.iterator = this.owner.listeners.iterator();
                while (this.iterator.hasNext())
                {
                    listener = (UploadListener)this.iterator.next();
                    if (listener != null) {
                        listener.onUploadError((String)msg.obj);
                    }
                }
                break;
            case 4:
                this.iterator = this.owner.listeners.iterator();
                while (this.iterator.hasNext())
                {
                    listener = (UploadListener)this.iterator.next();
                    if (listener != null) {
                        listener.onUploadPause((String)msg.obj);
                    }
                }
                break;
            case 0:
                this.iterator = this.owner.listeners.iterator();
                while (this.iterator.hasNext())
                {
                    listener = (UploadListener)this.iterator.next();
                    if (listener != null) {
                        listener.onUploadStart((String)msg.obj);
                    }
                }
                break;
            }
    }
}
