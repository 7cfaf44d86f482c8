package com.iflytek.ichang.upload.photo;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.MultipartUploader;
import com.iflytek.ichang.http.UploadProgressListener;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

/**
 * Publishes picture dynamics one at a time: the pictures and text go to the file API as a
 * dynamicPub form. Unpublished dynamics (status 0 waiting, 2 uploading, 4 failed) are kept in a
 * file so they survive a restart; listeners hear of each change on the main thread.
 */
public final class PhotoUploadManager {

    private static PhotoUploadManager instance;

    private final List<PhotoDynamic> dynamics = new CopyOnWriteArrayList<PhotoDynamic>();
    private final List<PhotoUploadListener> listeners = new CopyOnWriteArrayList<PhotoUploadListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final File store = new File(IchangApplication.getInstance().getFilesDir(), "photo_dynamics.dat");

    @SuppressWarnings("unchecked")
    private PhotoUploadManager() {
        if (store.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(store));
                try {
                    dynamics.addAll((List<PhotoDynamic>) in.readObject());
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (PhotoDynamic dynamic : dynamics) {
            if (dynamic.getStatus() != 4) {
                // cut off by the last exit
                dynamic.setStatus(4);
            }
        }
    }

    /** Loads the kept dynamics. */
    public static void init() {
        getInstance();
    }

    public static synchronized PhotoUploadManager getInstance() {
        if (instance == null) {
            instance = new PhotoUploadManager();
        }
        return instance;
    }

    public void addListener(PhotoUploadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PhotoUploadListener listener) {
        listeners.remove(listener);
    }

    /** The dynamics not yet published, oldest first. */
    public List<PhotoDynamic> getDynamics() {
        return new ArrayList<PhotoDynamic>(dynamics);
    }

    public List<PhotoDynamic> getPhotoDynamics() {
        return getDynamics();
    }

    /** Queues a new dynamic for publishing. */
    public void addTask(PhotoDynamic dynamic) {
        dynamic.setTimeStamp(System.currentTimeMillis());
        dynamic.setStatus(0);
        dynamics.add(dynamic);
        save();
        submit(dynamic);
    }

    /** Queues a failed dynamic again. */
    public void reupload(PhotoDynamic dynamic) {
        dynamic.setStatus(0);
        save();
        submit(dynamic);
    }

    /** Drops a dynamic that is not being sent; false when it is unknown or being sent. */
    public boolean deletePhotoDynamic(PhotoDynamic dynamic) {
        if (dynamic.getStatus() == 2 || !dynamics.remove(dynamic)) {
            return false;
        }
        save();
        return true;
    }

    /** Forgets all dynamics (on logout). */
    public void clear() {
        dynamics.clear();
        store.delete();
    }

    private synchronized void save() {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store));
            try {
                out.writeObject(new ArrayList<PhotoDynamic>(dynamics));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit(final PhotoDynamic dynamic) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (dynamics.contains(dynamic)) {
                    upload(dynamic);
                }
            }
        });
    }

    private void notifyListeners(final PhotoDynamic dynamic) {
        // The status as it is now: the upload may have moved on by the time the listeners run.
        final int status = dynamic.getStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PhotoUploadListener listener : listeners) {
                    switch (status) {
                        case 2:
                            listener.onUploadStart(dynamic);
                            break;
                        case 4:
                            listener.onUploadFailed(dynamic);
                            break;
                        case 3:
                            listener.onUploadSuccess(dynamic);
                            break;
                        default:
                            listener.onUploadProcess(dynamic);
                            break;
                    }
                }
            }
        });
    }

    private void upload(final PhotoDynamic dynamic) {
        dynamic.setStatus(2);
        save();
        notifyListeners(dynamic);
        ApiRequest request = new ApiRequest(ApiUrls.dynamicPubApi);
        request.putString("title", dynamic.title == null ? "" : dynamic.title);
        request.putString("content", dynamic.desc);
        request.putString("sn", dynamic.dynamicId);
        request.putObject("uid", UserManager.getInstance().getCurUser().getId());
        request.putString("token", UserManager.getInstance().getCurUser().getToken());
        MultipartUploader uploader = new MultipartUploader();
        for (NameValuePair pair : request.buildFormParams()) {
            uploader.addTextParam(pair.getName(), pair.getValue());
        }
        for (int i = 0; i < dynamic.uploadFilePath.size(); i++) {
            uploader.addFileParam("file" + i, new File(dynamic.uploadFilePath.get(i)));
        }
        uploader.addListener(new UploadProgressListener() {
            @Override
            public void onProgress(float progress) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PhotoUploadListener listener : listeners) {
                            listener.onUploadProcess(dynamic);
                        }
                    }
                });
            }

            @Override
            public void onEmptyFile() {
                onProgress(1f);
            }
        });
        BaseResultJson result = null;
        try {
            result = JsonUtils.fromJson(new String(uploader.upload(ApiUrls.getFileApiUrl()), "utf-8"),
                    BaseResultJson.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && result.isSuccess()) {
            dynamic.setDynamicInfo(JsonUtils.fromJson(result.body, PublicDynamicInfo.class));
            dynamic.setStatus(3);
            dynamics.remove(dynamic);
        } else {
            dynamic.setStatus(4);
        }
        save();
        notifyListeners(dynamic);
    }
}
