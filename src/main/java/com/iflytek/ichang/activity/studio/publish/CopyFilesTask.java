/*
 * Copies each given file into the record-image temp cache directory on a background thread. Each
 * copy is named with the hash of the source's absolute path plus its original name, so same-named
 * files from different folders get different names.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.os.AsyncTask;

import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;

/**
 * 将文件复制到缓存目录
 */
final class CopyFilesTask extends AsyncTask<File[], Integer, Object> {
    final EditPlayBackGroundActivity activity;

    private CopyFilesTask(EditPlayBackGroundActivity activity) {
        this.activity = activity;
    }

    CopyFilesTask(EditPlayBackGroundActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(File[]... filesArray1) {
        // Only the first array passed to execute is read, and the task always returns null.
        for (File file : filesArray1[0]) {
            FileUtils.copyFile(file, new File(CachePaths.recordImageTempDir + file.getAbsolutePath().hashCode() + "_" + file.getName()),
                    true, false);
        }

        return null;
    }

}
