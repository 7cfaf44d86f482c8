/*
 * Takes a Works as its first argument, clears that work's upload resources in the task's
 * background step, and returns the same work.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Works;

final class ClearUploadResourcesTask extends IChangAsyncTask {
	final PublishWorksActivity activity;

	ClearUploadResourcesTask(PublishWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Works works = null;
		// Only the first argument is used. A missing or null argument is skipped, and null is
		// returned.
		if (params != null && params.length > 0) {
			works = (Works)params[0];
			if (works != null) {
				works.clearUploadResources();
			}
		}
		return works;
	}
}
