package com.iflytek.ichang.upload.task;

import android.os.AsyncTask;

import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.MultipartUploader;
import com.iflytek.ichang.utils.JsonUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.NameValuePair;

/**
 * Posts one file (the avatar picture) with the request's form fields to the file API and reports
 * the reply body or the failure status to the listener on the main thread.
 */
public class AvatarUploadTask extends AsyncTask<Void, Void, BaseResultJson> {

    private final String filePath;
    private final String url;
    private final ApiRequest request;
    private final UploadListener listener;

    public AvatarUploadTask(String filePath, String url, ApiRequest request, UploadListener listener) {
        this.filePath = filePath;
        this.url = url;
        this.request = request;
        this.listener = listener;
    }

    /** Starts the upload on a background thread. */
    public final void execute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected BaseResultJson doInBackground(Void... params) {
        MultipartUploader uploader = new MultipartUploader();
        for (NameValuePair pair : request.buildFormParams()) {
            uploader.addTextParam(pair.getName(), pair.getValue());
        }
        uploader.addFileParam("file", new File(filePath));
        try {
            return JsonUtils.fromJson(new String(uploader.upload(url), "utf-8"), BaseResultJson.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BaseResultJson result) {
        if (listener == null) {
            return;
        }
        if (result == null) {
            listener.onError(-1);
        } else if (result.isSuccess()) {
            listener.onResult(result.body);
        } else {
            listener.onError(result.status);
        }
    }
}
