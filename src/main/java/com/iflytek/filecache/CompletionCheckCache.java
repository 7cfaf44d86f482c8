/*
 * Names a download's cache file after its full URL in the media temp directory and trims that
 * directory on cleanup. It reports completion when the recorded ranges reach the expected end and
 * cover enough of it.
 */
package com.iflytek.filecache;

import com.iflytek.download.progress.RangeProgress;
import com.iflytek.download.task.DownloadRequest;
import com.iflytek.download.task.cache.DiskCacheBase;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.util.Map;

/**
 * 下载完成判断类
 *
 */
public class CompletionCheckCache extends DiskCacheBase {

	    @Override
	    public final String getCachePath(DownloadRequest r) {
	        // Kept in cachePath because cleanup() passes it, with ".temp" appended, to
	        // CacheDirCleaner.clean; before any call here that text is "null.temp".
	        cachePath = CachePaths.mediaTempDir+"/"+ViewUtils.toFileKey(r.getUrl())+".cache";

	        return cachePath;
	    }

		private String cachePath = null;

		@Override
		public final void cleanup() {
	        super.cleanup();
		        CacheDirCleaner.clean(CachePaths.mediaTempDir, 50, 300l*1024*1024, true, ".temp", cachePath+".temp");

		}
	    
	    
		/**
		 * 判断是否已下载到文件末尾，且已下载的数据不少于总长度的82%
		 */
		@Override
		public final boolean checkCompletion(long expectedLength, RangeProgress progress) {
	        if (null != progress) {
	            Map<Long, Long> rg = progress.getRanges();
	            boolean hasFileEnd = false;
	            for (Map.Entry<Long, Long> entry : rg.entrySet()) {
	                if (entry.getValue() == expectedLength) {
	                    hasFileEnd = true;
	                    break;
	                }
	            }
	            if (hasFileEnd)
	            {
	                long realSize = 0;
	                // Sizes are summed only for one or two ranges; with three or more, realSize
	                // stays 0 and the result is false. E.g. expectedLength 1000 with 0–850 and
	                // 900–1000 sums to 950, which is 95% and true, while 0–500 and 900–1000 is 60%
	                // and false.
	                if(rg.size() <= 2)
	                {
	                	for(Map.Entry<Long, Long> entry : rg.entrySet()) {
	                		realSize += entry.getValue() - entry.getKey();
	                	}
	                }
	            	if(realSize *100 / expectedLength >= 82)
	            	{
	            		return true;
	            	}
	            	else
	            	{
	            		return false;
	            	}
	                
	            }else
	            {
	            	return false;
	            }
	        }
	        return false;
		}
}
