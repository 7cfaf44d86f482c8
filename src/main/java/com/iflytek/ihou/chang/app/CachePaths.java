/*
 * Fixed cache and storage directory paths, computed once from AppStoragePaths when this class is
 * first loaded. They do not follow later storage changes such as unmounting. Entries built on
 * rootDir live under the cache path; entries built on storageRootDir live under the persistent
 * root. Nothing here creates the directories.
 */
package com.iflytek.ihou.chang.app;

public final class CachePaths {
    /**
     * getCachePath returns no trailing slash, so one is added here and the entries below append
     * bare folder names.
     */
    public static final String rootDir = AppStoragePaths.getCachePath() + "/";
    /**
     * Taken as is from getStoragePath, which ends with "/" when external storage is mounted.
     */
    public static final String storageRootDir = AppStoragePaths.getStoragePath();
    public static final String splashDir = rootDir + "splash/";
    public static final String proxyBufferDir = rootDir + "proxyBuffer";
    public static final String mediaTempDir = rootDir + "mediaTemp";
    public static final String imageDir = rootDir + "Image/";
    public static final String imageTempDir = rootDir + "Image/temp/";
    public static final String dynamicDir = imageTempDir + "/dynamic/";
    public static final String recordTempDir = rootDir + "record/temp/";
    public static final String sesConfigDir = rootDir + "sesconfig";
    /**
     * Same folder name as sesConfigDir, but under the persistent root instead of the cache.
     */
    public static final String sharedSesConfigDir = storageRootDir + "sesconfig";
    public static final String recordWorksDir = rootDir + "record/works/";
    public static final String recordImageTempDir = rootDir + "record/image/temp/";
    public static final String uploadTempDir = rootDir + "upload/temp/";
    public static final String templateDir = rootDir + ".template/";
    public static final String templateCacheDir = rootDir + ".template/";
    public static final String audioDir = rootDir + ".Audio/";
    public static final String cacheAudioDir = rootDir + ".cacheAudio/";
    public static final String cacheVideoDir = rootDir + ".cacheVideo/";
    public static final String lycEndNameDir = rootDir + "ichanglycendnamepath/";
    public static final String tempFileDir = rootDir + "tempFile";
    /**
     * Calls getCachePath again rather than using rootDir, so this path is resolved separately at
     * class load.
     */
    public static final String uilImagesDir = AppStoragePaths.getCachePath() + "/uil-images";
    public static final String worksBgDir = rootDir + "upload/worksBg/";
    public static final String songsDir = storageRootDir + ".songs/";
    public static final String videosDir = storageRootDir + ".videos/";
    public static final String lyricsDir = storageRootDir + ".lyrics/";
    public static final String worksDir = storageRootDir + ".works/";
    public static final String databaseDir = storageRootDir + ".database/";
    /**
     * tempFileDir has no trailing slash, hence the leading slash on this suffix.
     */
    public static final String publishCacheDir = tempFileDir + "/.publish_cache/";
}
