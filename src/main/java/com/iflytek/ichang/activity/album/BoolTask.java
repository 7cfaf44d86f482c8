package com.iflytek.ichang.activity.album;

import android.graphics.Bitmap;
import android.util.Pair;

import com.iflytek.alex.os.task.IChangAsyncTask;

/** Writes the given picture(s) (Pair of source and target file) as JPEG off the UI thread; true when all were written. */
abstract class BoolTask extends IChangAsyncTask {
    @Override
    protected final Object doInBackground(Object[] pairs) {
        boolean ok = pairs.length > 0;
        for (Object o : pairs) {
            Pair<?, ?> pair = (Pair<?, ?>) o;
            ok &= LoadTask.saveCropped((String) pair.first, (String) pair.second, 0, 0, 0, Bitmap.Config.ARGB_8888);
        }
        return ok;
    }
}
