package com.iflytek.ichang.upload.image;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.MultipartUploader;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

/**
 * Uploads pictures to the user's album one at a time. Tasks are kept in the database until they
 * succeed (status 0 waiting, 1 uploading, 3 failed); listeners hear of each change on the main
 * thread.
 */
public final class ImageUploadManager {

    private static final List<ImageUploadTask> TASKS = new CopyOnWriteArrayList<ImageUploadTask>();
    private static boolean loaded;
    private static ImageUploadManager instance;

    private final List<UploadListener> listeners = new CopyOnWriteArrayList<UploadListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageUploadManager() {
    }

    public static synchronized ImageUploadManager getInstance() {
        if (instance == null) {
            instance = new ImageUploadManager();
        }
        return instance;
    }

    /** Loads the stored tasks once. */
    public static synchronized void init() {
        if (!loaded) {
            TASKS.addAll(DatabaseUtils.instance.queryAll(ImageUploadTask.class));
            loaded = true;
        }
    }

    private static String albumGroup(int uid) {
        return "albumPic" + uid;
    }

    /** The unfinished album uploads of a user. */
    public static List<ImageUploadTask> getTasks(int uid) {
        List<ImageUploadTask> list = new ArrayList<ImageUploadTask>();
        for (ImageUploadTask task : TASKS) {
            if (albumGroup(uid).equals(task.groupId)) {
                list.add(task);
            }
        }
        return list;
    }

    /** All unfinished uploads. */
    public List<ImageUploadTask> getTasks() {
        init();
        return new ArrayList<ImageUploadTask>(TASKS);
    }

    public void addListener(UploadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    public void addUploadListener(UploadListener listener) {
        addListener(listener);
    }

    public void removeUploadListener(UploadListener listener) {
        removeListener(listener);
    }

    /** Sends again the stored tasks that were waiting or cut off while uploading. */
    public void restoreTasks() {
        init();
        for (ImageUploadTask task : TASKS) {
            if (task.status == 0 || task.status == 1) {
                submit(task);
            }
        }
    }

    /** Queues the pictures for the logged-in user's album. */
    public void uploadImages(List<String> paths) {
        init();
        int uid = UserManager.getMyUserInfo().getId();
        for (String path : paths) {
            ImageUploadTask task = new ImageUploadTask();
            task.uploadId = UUID.randomUUID().toString();
            task.path = path;
            task.groupId = albumGroup(uid);
            task.status = 0;
            task.processStartTime = System.currentTimeMillis();
            DatabaseUtils.instance.insert(task);
            TASKS.add(task);
            submit(task);
        }
    }

    private void submit(final ImageUploadTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload(task);
            }
        });
    }

    private void upload(final ImageUploadTask task) {
        setStatus(task, 1);
        ApiRequest request = new ApiRequest("uploadPhoto");
        request.putObject("uid", UserManager.getMyUserInfo().getId());
        request.putString("token", UserManager.getMyUserInfo().getToken());
        MultipartUploader uploader = new MultipartUploader();
        for (NameValuePair pair : request.buildFormParams()) {
            uploader.addTextParam(pair.getName(), pair.getValue());
        }
        uploader.addFileParam("file", new File(task.path));
        BaseResultJson result = null;
        try {
            result = JsonUtils.fromJson(new String(uploader.upload(ApiUrls.getFileApiUrl()), "utf-8"),
                    BaseResultJson.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && result.isSuccess()) {
            task.responseBody = result.body;
            DatabaseUtils.instance.update(task);
            TASKS.remove(task);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (UploadListener listener : listeners) {
                        listener.onUploadSuccess(task.uploadId);
                        listener.onUploadSuccess(task);
                        listener.onTaskRemoved(task);
                    }
                    // kept until the listeners have read the reply
                    DatabaseUtils.instance.delete(task);
                }
            });
        } else {
            setStatus(task, 3);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (UploadListener listener : listeners) {
                        listener.onUploadError(task.uploadId);
                    }
                }
            });
        }
    }

    private void setStatus(final ImageUploadTask task, int status) {
        task.status = status;
        DatabaseUtils.instance.update(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UploadListener listener : listeners) {
                    listener.onUploadUpdate(task.uploadId);
                }
            }
        });
    }
}
