/*
 * Redirects SQLite databases opened through this context to files under CachePaths.databaseDir on
 * the SD card. getDatabasePath makes sure the directory and an empty database file exist. Both
 * openOrCreateDatabase overrides then open that file directly, or defer to the wrapped base
 * context when no file could be prepared.
 */
package com.iflytek.ichang.domain.controller;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.ichang.utils.SDCardManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.io.IOException;

/**
 * 用于数据库缓存
 */
public class OfflineDatabaseContextWrapper extends ContextWrapper{

    public OfflineDatabaseContextWrapper(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        // Returning null when the name is empty or the SD card is unavailable makes the
        // openOrCreateDatabase overrides fall back to the base context.
        if(StringUtils.isEmpty(name) || !SDCardManager.isAvailable()){
            return null;
        }
        String path = CachePaths.databaseDir;
        // No separator is inserted, so the path is databaseDir followed directly by name; for
        // example, "/cache/db/" plus "a.db" gives "/cache/db/a.db".
        String filePath = CachePaths.databaseDir+name;
        File dir = new File(path);
        boolean canUse = dir.exists();
        if(!canUse){
            canUse = dir.mkdirs();
        }
        File file = null;
        if(canUse){
            file = new File(filePath);
            canUse = file.exists();
            // The file is created empty ahead of time; SQLite treats a zero-length file as a new,
            // empty database.
            if(!canUse){
                try {
                    canUse = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    canUse = false;
                }
            }
        }
        // null also covers a failed mkdirs or createNewFile, not only the early exit for an empty
        // name or a missing card.
        return canUse?file:null;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        File file = getDatabasePath(name);
        if (file == null) {
            return super.openOrCreateDatabase(name, mode, factory);
        }
        // The SD-card file is opened by path alone, so mode and factory are not applied on this
        // path.
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        File file = getDatabasePath(name);
        if (file == null) {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }
        // errorHandler, mode and factory only take effect on the base-context path above.
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }
}
