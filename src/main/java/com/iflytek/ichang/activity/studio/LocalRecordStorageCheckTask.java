package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;

import java.io.File;

/**
 * Sums the size of the works directory; past the limit {@link LocalRecordActivity} shows its storage-limit
 * notice (message 2).
 */
final class LocalRecordStorageCheckTask extends AsyncTask<String, Void, Long> {

    /** 300 MB of local recordings. */
    private static final long LIMIT = 300L * 1024L * 1024L;

    final LocalRecordActivity activity;

    LocalRecordStorageCheckTask(LocalRecordActivity activity) {
        this.activity = activity;
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    @Override
    protected Long doInBackground(String... dirs) {
        return sizeOf(new File(dirs[0]));
    }

    @Override
    protected void onPostExecute(Long size) {
        if (size > LIMIT && !activity.isFinishing()) {
            activity.uiHandler.obtainMessage(2).sendToTarget();
        }
    }
}
