/*
 * Deletes the publish activity's uploadPath directory in the background through
 * FileUtils.deleteDir, with no step after it finishes.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

final class TempFilesCleanupTask extends IChangAsyncTask {
	final PublishDynamicActivity activity;

	TempFilesCleanupTask(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return clearTempFiles();
	}

	private Void clearTempFiles() {
		FileUtils.deleteDir(activity.uploadPath);
		return null;
	}
}
