package com.iflytek.ichang.activity.album;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.iflytek.alex.os.task.IChangAsyncTask;

/**
 * Writes each given picture (Pair of source and target file) off the UI thread, scaled to the
 * given width when resizing is on, and reports each written one as progress (the same Pair) on
 * the UI thread.
 */
abstract class PairProgressSpec extends IChangAsyncTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    final int width;
    final boolean resize;

    PairProgressSpec(int width, boolean resize) {
        this.width = width;
        this.resize = resize;
    }

    @Override
    protected final Object doInBackground(Object[] pairs) {
        for (Object o : pairs) {
            final Pair<?, ?> pair = (Pair<?, ?>) o;
            if (LoadTask.saveCropped((String) pair.first, (String) pair.second, resize ? width : 0, 0, 0, Bitmap.Config.ARGB_8888)) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onProgressUpdate(new Pair[]{pair});
                    }
                });
            }
        }
        return null;
    }

    /** One picture was written (values[0]: its source and target). */
    protected abstract void onProgressUpdate(Object[] values);
}
