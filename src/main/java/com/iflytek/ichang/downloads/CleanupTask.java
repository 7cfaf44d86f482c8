/*
 * Runs once in the background to bring stored template downloads in line with the template cache
 * directory. If the store holds no download records, it deletes the whole template directory. If
 * records exist but the directory is gone, it deletes type 2 download rows from the database,
 * drops them from the in-memory map under the store's lock, and deletes every Template row. If the
 * directory exists but has no children, only the Template rows are deleted.
 */
package com.iflytek.ichang.downloads;

import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 后台清理模板缓存及其记录的任务.
 */
final class CleanupTask implements Runnable {

    /**
     * The store whose downloads map is read here; edits to the map happen under its monitor, the
     * same lock its synchronized methods use.
     */
    final DownloadRecordStore manager;

    CleanupTask(DownloadRecordStore manager) {
        this.manager = manager;
    }

    /**
     * Started once, on its own thread, from the DownloadRecordStore constructor.
     */
    @Override
    public final void run() {
        // This check reads the map without the lock. The constructor fills the map before it
        // starts this thread.
        if (manager.downloads.isEmpty()) {
            // there is no download items.
            FileUtils.deleteDir(CachePaths.templateDir);
        } else {
            final File dir = new File(CachePaths.templateDir);
            if (!dir.exists()) {
                // 内存中还有未下载完的内容,但是缓存目录被删，内存中应该一并全部清除.
                DatabaseUtils.db.delete(Download.class, "type = ? ", new String[] { "2" });
                // Locking the store keeps this removal from interleaving with add, remove, find or
                // update, which all synchronize on it.
                synchronized (manager) {
                    if (manager.downloads != null) {
                        Iterator<Map.Entry<String, Download>> iter = manager.downloads.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, Download> entry = iter.next();
                            if (((Download) entry.getValue()).getType() == 2) {
                                iter.remove();
                                manager.downloads.remove(entry.getKey());
                            }
                        }
                    }
                }
                DatabaseUtils.db.deleteAll(Template.class);
            } else {
                // 模板目录为空时清除模板记录.
                List<File> templateDirs = new ArrayList<File>();
                // listFiles returns null when the path is not a directory or cannot be read, which
                // is treated like an empty directory.
                File[] templateChildren = dir.listFiles();
                if (templateChildren != null) {
                    templateDirs.addAll(Arrays.asList(templateChildren));
                }
                if (templateDirs.size() == 0) {
                    DatabaseUtils.db.deleteAll(Template.class);
                }
            }

        }
    }
}
