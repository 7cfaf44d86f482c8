package com.iflytek.ichang.data;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.studio.SongAttach;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.FileUtils;

/** The downloaded songs kept on this device: their database records and accompaniment files. */
public final class SongRecordManager {
    public static final SongRecordManager INSTANCE = new SongRecordManager();
    public static final SongRecordManager instance = INSTANCE;

    private SongRecordManager() {
    }

    public static SongRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes the song's record and its attachment record (by uuid); with deleteFile also its
     * downloaded accompaniment file. True when a record was deleted.
     */
    public boolean remove(Song song, boolean deleteFile) {
        boolean removed = DatabaseUtils.instance.delete(Song.class, "uuid = ?", new String[] {song.uuid});
        DatabaseUtils.instance.delete(SongAttach.class, "uuid = ?", new String[] {song.uuid});
        if (deleteFile) {
            FileUtils.deleteFile(song.getDownloadFilePath());
        }
        return removed;
    }

    public boolean remove(Song song) {
        return remove(song, true);
    }

    public boolean removeSong(Song song) {
        return remove(song, true);
    }
}
