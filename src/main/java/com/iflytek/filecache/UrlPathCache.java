/*
 * Names cache files after the URL's path only, so URLs that differ just in host or query share one
 * file in the media temp directory. getCachePathForUrl computes the same name for outside callers,
 * creating the directory first. cleanup trims that directory.
 */
package com.iflytek.filecache;

import com.iflytek.download.progress.RangeProgress;
import com.iflytek.download.task.DownloadRequest;
import com.iflytek.download.task.cache.DiskCacheBase;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlPathCache extends DiskCacheBase {

    @Override
    public final String getCachePath(DownloadRequest r) {
        // The key is built from the URL path, as in getCachePathForUrl. The path is stored because cleanup() uses it.
        String key;
        try {
            key = new URL(r.getUrl()).getPath();
        } catch (MalformedURLException e) {
            key = r.getUrl();
        }
        cachePath = CachePaths.mediaTempDir+"/"+ViewUtils.toFileKey(key)+".cache";

        return cachePath;
    }

    @Override
    public final boolean checkCompletion(long currLength, RangeProgress progress) {
        // Always false, whatever length or ranges are given.
        return false;
    }

    private String cachePath = null;

    /**
     * Unlike getCachePath, a malformed URL or any other exception yields "" instead of falling
     * back to the full URL.
     */
    public static String getCachePathForUrl(String origUrl) {
        String cpath = "";
        try {
            File dir = new File(CachePaths.mediaTempDir);

            if (!dir.exists()) dir.mkdirs();

            cpath = CachePaths.mediaTempDir+"/"+ViewUtils.toFileKey(new URL(origUrl).getPath())+".cache";
            return cpath;
        } catch (Exception e) {
            cpath = "";
        }
        return cpath;
    }

    @Override
    public final void cleanup() {
        super.cleanup();
        CacheDirCleaner.clean(CachePaths.mediaTempDir, 50, 300l*1024*1024, true, ".temp", cachePath+".temp");
    }
}
