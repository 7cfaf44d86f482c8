package com.iflytek.ichang.download.service;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download tasks two at a time on worker threads and tells each task's listener, on the main
 * thread, when it waits, runs, progresses and ends.
 */
public final class DownloadManager {
    private static DownloadManager instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private final Set<DownloadTask> active = new HashSet<DownloadTask>();
    private final Set<DownloadTask> restart = new HashSet<DownloadTask>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Queues the task; a task with the key of one still waiting or running is dropped. */
    public void addTask(final DownloadTask task) {
        synchronized (tasks) {
            DownloadTask running = task.key == null ? null : tasks.get(task.key);
            if (running != null && running != task && DownloadStatus.isRunning(running.status)) {
                return;
            }
            if (task.key != null) {
                tasks.put(task.key, task);
            }
            if (!active.add(task)) {
                restart.add(task);
                return;
            }
        }
        task.stopped = false;
        task.status = DownloadStatus.PENDING;
        notifyTask(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (task.stopped) {
                        return;
                    }
                    task.status = DownloadStatus.RUNNING;
                    notifyTask(task);
                    task.status = task.downloader.download(task, DownloadManager.this);
                    notifyTask(task);
                } finally {
                    finishWorker(task);
                }
            }
        });
    }

    public DownloadTask getTask(String key) {
        synchronized (tasks) {
            return key == null ? null : tasks.get(key);
        }
    }

    /** Stops the task with the given status (paused, or an error for a cancel) and tells its listener. */
    public void stopTask(DownloadTask task, int status) {
        synchronized (tasks) {
            restart.remove(task);
        }
        task.stopStatus = status;
        task.stopped = true;
        task.status = status;
        notifyTask(task);
    }

    /** Forgets the task and deletes what it fetched. */
    public void removeTask(DownloadTask task) {
        synchronized (tasks) {
            if (task.key != null && tasks.get(task.key) == task) {
                tasks.remove(task.key);
            }
        }
        new File(task.savePath + ".tmp").delete();
    }

    private void finishWorker(DownloadTask task) {
        boolean again;
        synchronized (tasks) {
            active.remove(task);
            again = restart.remove(task);
        }
        if (again) {
            addTask(task);
        }
    }

    void notifyTask(final DownloadTask task) {
        final int status = task.status;
        if (task.listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A later state may already be set; each report carries the task as it is now.
                if (status == task.status || !DownloadStatus.isRunning(status)) {
                    task.listener.onStatusChanged(task);
                }
            }
        });
    }
}
