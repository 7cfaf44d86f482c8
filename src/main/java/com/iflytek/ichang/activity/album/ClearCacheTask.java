/*
 * Background task that deletes the file of each completed block of a PhotoLoadManager and removes
 * its entry, leaving completedTasks empty.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 删除所有已缓存块的文件并清空缓存记录.
 */
final class ClearCacheTask extends IChangAsyncTask {
    ClearCacheTask(PhotoLoadManager photoloadmanager) {
        cache = photoloadmanager;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        BlockEntry blockentry;
        // Removal goes through the iterator after each deletion, so the map is emptied while
        // iterating; the entry is removed whatever deleteFile returns.
        for (Iterator iterator = cache.completedTasks.entrySet().iterator(); iterator.hasNext(); iterator.remove()) {
            blockentry = (BlockEntry)((Map.Entry)iterator.next()).getValue();
            FileUtils.deleteFile(blockentry.getPath());
        }

        return null;
    }

    final PhotoLoadManager cache;
}
