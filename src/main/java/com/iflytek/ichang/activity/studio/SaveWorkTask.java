/*
 * Persists the current song. When a chorus user is present, that user is saved first and its uid
 * is copied into chorusUid.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.DatabaseUtils;

/**
 * 歌曲数据写库，在异步线程中进行
 */
final class SaveWorkTask extends IChangAsyncTask {
    private final SongRecordActivity activity;

    SaveWorkTask(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        if (this.activity.song.cUser != null) {
            this.activity.song.chorusUid = this.activity.song.cUser.uid;
            DatabaseUtils.instance.save(this.activity.song.cUser);
        }
        // The song is saved after chorusUid is set, so the stored row carries the chorus user's
        // uid; song itself must be non-null.
        DatabaseUtils.instance.save(this.activity.song);
        return null;
    }
}
