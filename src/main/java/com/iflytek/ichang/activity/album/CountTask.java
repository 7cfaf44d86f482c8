package com.iflytek.ichang.activity.album;

import android.graphics.Bitmap;
import android.util.Pair;

import com.iflytek.alex.os.task.IChangAsyncTask;

/**
 * Writes each given picture (Pair of source and target file) as a JPEG of at most the given width
 * off the UI thread; the result is how many were written.
 */
abstract class CountTask extends IChangAsyncTask {
    final int width;

    CountTask(int width) {
        this.width = width;
    }

    @Override
    protected final Object doInBackground(Object[] pairs) {
        int done = 0;
        for (Object o : pairs) {
            Pair<?, ?> pair = (Pair<?, ?>) o;
            if (LoadTask.saveCropped((String) pair.first, (String) pair.second, width, 0, 0, Bitmap.Config.ARGB_8888)) {
                done++;
            }
        }
        return done;
    }
}
