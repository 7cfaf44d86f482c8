/*
 * Names a download's cache file after its full URL in the media temp directory and trims that
 * directory on cleanup, but never reports a download complete.
 */
package com.iflytek.filecache;

import com.iflytek.download.progress.RangeProgress;
import com.iflytek.download.task.DownloadRequest;
import com.iflytek.download.task.cache.DiskCacheBase;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.CachePaths;

public class TempFileCache extends DiskCacheBase {

    @Override
    public final String getCachePath(DownloadRequest r) {
        cachePath = CachePaths.mediaTempDir+"/"+ViewUtils.toFileKey(r.getUrl())+".cache";

        return cachePath;
    }

    @Override
    public final void cleanup() {
        super.cleanup();
        CacheDirCleaner.clean(CachePaths.mediaTempDir, 50, 300l*1024*1024, true, ".temp", cachePath+".temp");
    }

    @Override
    public final boolean checkCompletion(long currlen, RangeProgress ranges) {
        return false;
    }

    private String cachePath = null;
}
