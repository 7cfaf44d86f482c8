package com.iflytek.ichang.activity.studio.publish;

import android.os.AsyncTask;

import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.io.File;

/**
 * Copies the cropped cover (params[0]) to the work's poster file (params[1]) off the UI thread, then shows it
 * in {@link PublishWorksActivity}.
 */
final class CopyCropResultTask extends AsyncTask<String, Void, Boolean> {

    final PublishWorksActivity activity;

    CopyCropResultTask(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        return FileUtils.copyFile(new File(paths[0]), new File(paths[1]), true, true);
    }

    @Override
    protected void onPostExecute(Boolean copied) {
        if (copied) {
            activity.loadPoster(activity.works.getCoverImagePath());
        } else {
            ToastUtils.show("复制裁剪结果失败!");
        }
    }
}
