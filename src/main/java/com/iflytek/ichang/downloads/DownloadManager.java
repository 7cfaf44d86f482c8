package com.iflytek.ichang.downloads;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadStatusListener;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.service.UrlDownloader;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the app's items (songs, lyrics, works, templates) through the download service, keeps
 * each one's record in the database (DownloadRecordStore) and tells the screen's DownloadListener.
 */
public final class DownloadManager {
    private static DownloadManager instance;

    private final com.iflytek.ichang.download.service.DownloadManager service =
            com.iflytek.ichang.download.service.DownloadManager.getInstance();
    private final DownloadRecordStore records = new DownloadRecordStore();
    private final Map<String, JobListener> listeners = new HashMap<String, JobListener>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Starts the job, or goes on from the bytes it already has; the listener replaces an earlier one. */
    public void start(DownloadJob job, DownloadListener listener) {
        DownloadItem item = job.item;
        String key = item.getDownloadKey();
        if (records.find(key) == null) {
            String lyrics = null;
            if (item instanceof Song && ((Song) item).getDefVideoInfo() != null) {
                lyrics = Lyrics.getDownloadFilePath(((Song) item).getDefVideoInfo().irc);
            }
            records.add(new Download(key, item.getDownloadType(), item.getDownloadUrl(), item.getDownloadFilePath(), lyrics));
        }
        JobListener jobListener;
        synchronized (listeners) {
            jobListener = listeners.get(key);
            if (jobListener == null) {
                jobListener = new JobListener();
                listeners.put(key, jobListener);
            }
            jobListener.listener = listener;
            jobListener.cancelled = false;
        }
        DownloadTask task = service.getTask(key);
        if (task != null && DownloadStatus.isRunning(task.status)) {
            return;
        }
        task = new DownloadTask(IchangApplication.getAppContext(), new UrlDownloader(IchangApplication.getAppContext()), jobListener);
        task.key = key;
        task.url = item.getDownloadUrl();
        task.savePath = item.getDownloadFilePath();
        service.addTask(task);
    }

    public void addJob(DownloadJob job, DownloadListener listener) {
        start(job, listener);
    }

    public void download(DownloadJob job, DownloadListener listener) {
        start(job, listener);
    }

    public void download(DownloadItem item, DownloadListener listener) {
        start(new DownloadJob(item), listener);
    }

    public void downloadLyrics(Lyrics lyrics, DownloadListener listener) {
        start(new DownloadJob(lyrics), listener);
    }

    /** Resumes the unfinished downloads recorded under these keys (a screen's own, which pauseAll left paused). */
    public void downloadAll(List<String> keys, DownloadListener listener) {
        for (String key : keys) {
            final Download record = records.find(key);
            if (record != null && !DownloadStatus.isFinished(record.getStatus())) {
                start(new DownloadJob(new DownloadItem() {
                    public int getDownloadPriority() {
                        return 0;
                    }

                    public String getDownloadKey() {
                        return record.getResno();
                    }

                    public String getDownloadUrl() {
                        return record.getUrl();
                    }

                    public String getDownloadFilePath() {
                        return record.getData();
                    }

                    public int getDownloadType() {
                        return record.getType();
                    }
                }), listener);
            }
        }
    }

    public void startDownload(DownloadJob job, DownloadListener listener) {
        start(job, listener);
    }

    public void resume(DownloadJob job, DownloadListener listener) {
        start(job, listener);
    }

    /** Starts again from nothing (after an error). */
    public void restart(DownloadJob job, DownloadListener listener) {
        new File(job.item.getDownloadFilePath() + ".tmp").delete();
        start(job, listener);
    }

    public void processDownload(DownloadJob job, DownloadListener listener) {
        restart(job, listener);
    }

    public void pause(DownloadJob job) {
        DownloadTask task = service.getTask(job.item.getDownloadKey());
        if (task != null && DownloadStatus.isRunning(task.status)) {
            service.stopTask(task, DownloadStatus.PAUSED);
        }
    }

    public void pauseAll() {
        synchronized (listeners) {
            for (String key : listeners.keySet()) {
                DownloadTask task = service.getTask(key);
                if (task != null && DownloadStatus.isRunning(task.status)) {
                    service.stopTask(task, DownloadStatus.PAUSED);
                }
            }
        }
    }

    /** Stops the item's download and deletes its record and what it fetched; a finished download stays. */
    public boolean cancel(DownloadItem item) {
        String key = item.getDownloadKey();
        JobListener jobListener;
        synchronized (listeners) {
            jobListener = listeners.get(key);
        }
        DownloadTask task = service.getTask(key);
        Download record = task == null ? records.find(key) : null;
        if (DownloadStatus.isFinished(task != null ? task.status : record != null ? record.getStatus() : 0)) {
            return false;
        }
        if (task != null && jobListener != null) {
            // A task that has already ended keeps its outcome: its listener may not have heard it yet.
            if (DownloadStatus.isRunning(task.status)) {
                jobListener.cancelled = true;
                service.stopTask(task, DownloadStatus.PAUSED);
            } else {
                finishTask(task, true);
            }
        }
        return records.remove(key, true) || task != null;
    }

    public boolean cancel(DownloadJob job) {
        return cancel(job.item);
    }

    /** Deletes a downloaded song, its record and, with withFile, its files. */
    public boolean delete(Song song, boolean withFile) {
        return records.remove(song.getDownloadKey(), withFile);
    }

    public DownloadTask getTask(String key) {
        return service.getTask(key);
    }

    public Download getDownload(String key) {
        return records.find(key);
    }

    /** Forgets a task that ended; failed reports that its partial file is to go. */
    public void finishTask(DownloadTask task, boolean failed) {
        if (failed) {
            service.removeTask(task);
        }
        synchronized (listeners) {
            listeners.remove(task.key);
        }
    }

    /** Turns the service's state changes into the DownloadListener events and keeps the record. */
    private final class JobListener implements DownloadStatusListener {
        DownloadListener listener;
        boolean cancelled;
        private int lastStatus;

        @Override
        public void onStatusChanged(DownloadTask task) {
            int status = task.status;
            records.update(task);
            int previous = lastStatus;
            lastStatus = status;
            if (listener == null) {
                return;
            }
            if (cancelled && !DownloadStatus.isRunning(status)) {
                listener.onCancelled(task);
                finishTask(task, true);
                listener.onDelete(task);
            } else if (status == DownloadStatus.PENDING) {
                listener.onAdd(task);
                listener.onWaited(task);
            } else if (status == DownloadStatus.RUNNING) {
                if (previous != DownloadStatus.RUNNING) {
                    listener.onStart(task);
                } else {
                    listener.onProgressUpdate(task, new Object[] { task.downloadedSize, task.totalSize });
                }
            } else if (status == DownloadStatus.PAUSED) {
                listener.onStop(task);
            } else if (DownloadStatus.isFinished(status)) {
                listener.onFinish(task);
                listener.onSuccess(task);
            } else {
                listener.onFinish(task);
                listener.onError(task, status);
            }
        }
    }
}
