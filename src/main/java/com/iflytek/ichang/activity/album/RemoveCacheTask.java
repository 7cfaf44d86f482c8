/*
 * Background task whose String parameters are block keys; each completed block of the
 * PhotoLoadManager whose key is among them has its file deleted and its entry removed. Keys with
 * no cached block are ignored, and an empty parameter array skips the scan.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 删除指定key对应的缓存块文件.
 */
final class RemoveCacheTask extends IChangAsyncTask {
    RemoveCacheTask(PhotoLoadManager photoloadmanager) {
        cache = photoloadmanager;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        List list = Arrays.asList((String[])params);
        if (list != null && !list.isEmpty()) {
            Iterator iterator = cache.completedTasks.entrySet().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Map.Entry entry = (Map.Entry)iterator.next();
                String key = ((BlockEntry)entry.getValue()).getKey();
                String path = ((BlockEntry)entry.getValue()).getPath();
                // The key is taken from the block entry, not from the map key; contains is a
                // linear search, so the cost grows with keys times entries.
                if (list.contains(key)) {
                    FileUtils.deleteFile(path);
                    iterator.remove();
                }
            } while (true);
        }
        return null;
    }

    final PhotoLoadManager cache;
}
