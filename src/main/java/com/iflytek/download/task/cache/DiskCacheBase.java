package com.iflytek.download.task.cache;

import com.iflytek.download.progress.RangeProgress;
import com.iflytek.download.task.DownloadRequest;
import com.iflytek.filecache.UrlPathCache;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;

/**
 * A disk cache for downloaded media: where a request is cached, when the cached data counts as
 * complete, and clean-up of the cache directory. Players get the cached copy of a URL when one is
 * there.
 */
public abstract class DiskCacheBase {

    /** The file a download of r is cached in. */
    public abstract String getCachePath(DownloadRequest r);

    /** Whether the ranges downloaded in progress make a complete file of length bytes. */
    public abstract boolean checkCompletion(long length, RangeProgress progress);

    /** Deletes cache files that failed downloads left empty. */
    public void cleanup() {
        File[] files = new File(CachePaths.mediaTempDir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.length() == 0) {
                    f.delete();
                }
            }
        }
    }

    /** What a player should open for url: its cached copy if there is one, else url itself. */
    public static String getPlayUrl(String url) {
        String path = UrlPathCache.getCachePathForUrl(url);
        File cached = new File(path);
        return path.length() > 0 && cached.isFile() && cached.length() > 0 ? path : url;
    }
}
