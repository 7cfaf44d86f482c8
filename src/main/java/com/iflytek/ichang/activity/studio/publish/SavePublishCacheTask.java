package com.iflytek.ichang.activity.studio.publish;

import android.os.AsyncTask;

import com.iflytek.ichang.domain.studio.WorkPublishCacheInfo;
import com.iflytek.ichang.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a work's publish cache (the invited chorus friends) as JSON to its cache file; the upload reads it
 * once the work is published.
 */
final class SavePublishCacheTask extends AsyncTask<Void, Void, Boolean> {

    final PublishWorksActivity activity;
    final WorkPublishCacheInfo info;

    SavePublishCacheTask(PublishWorksActivity activity, WorkPublishCacheInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File file = new File(WorkPublishCacheInfo.getSerializeFilePath(info.workId));
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(JsonUtils.toJson(info).getBytes("utf-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
