package com.iflytek.ichang.activity.album;

import java.io.File;
import java.io.Serializable;

/**
 * One picture to prepare: its key (the source file), the crop settings, the file it is written to
 * in PhotoLoadManager.CACHE_DIR, and that file once written (the result).
 */
public class BlockEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String key;
    private final TaskParams params;
    private final String path;
    private String resultPath;

    public BlockEntry(String key, TaskParams params) {
        this.key = key;
        this.params = params;
        this.path = PhotoLoadManager.CACHE_DIR + Integer.toHexString(key.hashCode()) + "_" + new File(key).getName();
    }

    public final String getKey() {
        return key;
    }

    public final TaskParams getParams() {
        return params;
    }

    /** The file the prepared picture goes to. */
    public final String getPath() {
        return path;
    }

    /** The prepared picture's file, null until it is written. */
    public final String getResultPath() {
        return resultPath;
    }

    final void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }
}
