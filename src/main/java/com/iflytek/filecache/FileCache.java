package com.iflytek.filecache;

/**
 * The media file cache's settings: the directory played audio is cached in and its limits. Each
 * configure call trims the directory to the new limits.
 */
public final class FileCache {
    private static String cacheDir;
    private static int maxCount;
    private static long maxBytes;

    private FileCache() {
    }

    /**
     * dir: the cache directory; maxFiles and maxSize: the limits it is kept within; dropTemp: also
     * delete files ending in tempSuffix left by broken downloads, except keepPath.
     */
    public static synchronized void configure(String dir, int maxFiles, long maxSize, boolean dropTemp, String tempSuffix, String keepPath) {
        cacheDir = dir;
        maxCount = maxFiles;
        maxBytes = maxSize;
        new java.io.File(dir).mkdirs();
        CacheDirCleaner.clean(cacheDir, maxCount, maxBytes, dropTemp && tempSuffix.length() > 0, tempSuffix, keepPath);
    }
}
