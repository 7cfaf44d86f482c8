package com.zendarel.voiceads.update.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Device-level helpers for free memory, free disk space and the state of external storage.
 */
public class StorageUtils {
	
	/**
	 * Returns free system RAM in bytes as reported by ActivityManager, not free storage.
	 */
	public static long getAvailableMemory(Context context) {
        ActivityManager activityManager
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo MemoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(MemoryInfo);
        return MemoryInfo.availMem;
	}
	
    /**
     * Available space (in bytes) of the file system at the given path,
     * leaving four blocks in reserve.
     */
    public static long getAvailableStorage(String path) {
        StatFs stats = new StatFs(path);
        @SuppressWarnings("deprecation")
        long avail = (long) stats.getBlockSize() * ((long) stats.getAvailableBlocks() - 4);
        return avail;
    }

    /**
     * @return True if the external storage is available. False otherwise.
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts as available, so a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * @return the absolute path of the external storage directory.
     */
	public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
}
