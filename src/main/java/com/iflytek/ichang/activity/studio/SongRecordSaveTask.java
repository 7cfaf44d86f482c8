/*
 * Saves the activity's song on a background thread. When the song has a cUser, it first copies
 * that user's uid into chorusUid and saves or updates the user, so the user row is written before
 * the song.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.DatabaseUtils;

final class SongRecordSaveTask extends IChangAsyncTask {
	final SongRecordActivity activity;

	SongRecordSaveTask(SongRecordActivity songrecordactivity) {
		activity = songrecordactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		if (activity.song.cUser != null) {
			activity.song.chorusUid = activity.song.cUser.uid;
			DatabaseUtils.instance.saveOrUpdate(activity.song.cUser);
		}
		DatabaseUtils.instance.save(activity.song);
		return null;
	}

}
