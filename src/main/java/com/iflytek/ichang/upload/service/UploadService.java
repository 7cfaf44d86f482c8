package com.iflytek.ichang.upload.service;

import android.content.Context;

import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.MultipartUploader;
import com.iflytek.ichang.http.UploadProgressListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.apache.http.NameValuePair;

/**
 * Uploads works one at a time on a background thread: each work's files are posted with the
 * submitOpus form to the file API, and every step is reported to UploadManager's record store.
 */
public final class UploadService {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Map<String, Future<?>> JOBS = new ConcurrentHashMap<String, Future<?>>();
    private static final ThreadLocal<Future<?>> CURRENT = new ThreadLocal<Future<?>>();

    private UploadService() {
    }

    /** Queues the upload of a newly added task. */
    public static void add(Context context, String uploadId) {
        start(context, uploadId);
    }

    /** Queues the upload of the task unless it is queued or running already. */
    public static void start(Context context, final String uploadId) {
        Future<?> job = JOBS.get(uploadId);
        if (job != null && !job.isDone()) {
            return;
        }
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                upload(uploadId);
            }
        }, null) {
            @Override
            public void run() {
                CURRENT.set(this);
                try {
                    super.run();
                } finally {
                    CURRENT.remove();
                }
            }
        };
        JOBS.put(uploadId, task);
        EXECUTOR.execute(task);
    }

    /** Drops a queued or running upload and queues it again from the start. */
    public static void restart(Context context, String uploadId) {
        remove(context, uploadId);
        start(context, uploadId);
    }

    /** Drops a queued or running upload. */
    public static void remove(Context context, String uploadId) {
        Future<?> job = JOBS.remove(uploadId);
        if (job != null) {
            job.cancel(true);
        }
    }

    private static void upload(final String uploadId) {
        final UploadRecordStore store = UploadManager.getInstance().getStore();
        final UploadTask task = store.getTask(uploadId);
        if (task == null) {
            return;
        }
        store.onUploadStart(uploadId);
        Works works = WorksManager.getInstance().getWorkById(uploadId);
        ApiRequest request = new ApiRequest(ApiUrls.worksSubmitApi);
        request.putString("workId", uploadId);
        request.putString("workName", task.worksName);
        request.putInt("coverType", task.coverType);
        request.putInt("snsSettings", task.snsSettings);
        // A published work's new background names the work it belongs to.
        request.putString("uuid", task.uuid);
        if (works != null) {
            request.putString("resNo", works.resNo);
            request.putString("description", works.description);
            request.putString("tag", works.tag);
            request.putString("gisTag", works.gisTag);
            request.putString("actNo", works.actNo);
            request.putString("programNo", works.programNo);
            request.putString("opusType", works.opusType);
            request.putString("score", works.score);
        }
        MultipartUploader uploader = new MultipartUploader();
        for (NameValuePair pair : request.buildFormParams()) {
            uploader.addTextParam(pair.getName(), pair.getValue());
        }
        File dir = new File(task.worksDir);
        File[] files = dir.isDirectory() ? dir.listFiles() : new File[] { dir };
        long total = 0;
        for (File file : files) {
            if (file.isFile()) {
                uploader.addFileParam(file.getName(), file);
                total += file.length();
            }
        }
        // The cover chosen on the publish screen lies in the work's photo folder and goes along
        // (a new background sends that folder itself).
        if (works != null && works.hasBackgroudImage() && !works.getPhotoDir().equals(task.worksDir)) {
            File cover = new File(works.getCoverImagePath());
            uploader.addFileParam(cover.getName(), cover);
            total += cover.length();
        }
        task.totalBtyes = total;
        final long totalBytes = total;
        uploader.addListener(new UploadProgressListener() {
            @Override
            public void onProgress(float fraction) {
                store.onUploadProgress(uploadId, (int) (fraction * 100), (long) (fraction * totalBytes));
            }

            @Override
            public void onEmptyFile() {
                store.onUploadProgress(uploadId, 100, 0L);
            }
        });
        try {
            BaseResultJson result = JsonUtils.fromJson(new String(uploader.upload(ApiUrls.getFileApiUrl()), "utf-8"),
                    BaseResultJson.class);
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (result != null && result.isSuccess()) {
                task.resultBody = result.body;
                store.onUploadSuccess(task);
            } else {
                store.onUploadError(uploadId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            store.onUploadError(uploadId);
        } finally {
            if (JOBS.get(uploadId) == CURRENT.get()) {
                JOBS.remove(uploadId);
            }
        }
    }
}
