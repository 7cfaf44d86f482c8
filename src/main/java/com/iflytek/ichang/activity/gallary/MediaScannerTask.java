package com.iflytek.ichang.activity.gallary;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.iflytek.alex.os.task.IChangAsyncTask;

/** Has the media store take in the given picture files (execute(paths...)), so the gallery lists them. */
final class MediaScannerTask extends IChangAsyncTask {
    final Context context;

    MediaScannerTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] paths = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            paths[i] = String.valueOf(params[i]);
        }
        MediaScannerConnection.scanFile(context, paths, null, null);
        return null;
    }
}
