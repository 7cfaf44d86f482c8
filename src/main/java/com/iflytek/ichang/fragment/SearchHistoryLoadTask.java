/*
 * Reloads the search history fragment's history list off the UI thread: the list is emptied, then
 * filled from loadHistory unless that result is empty. It returns null and has no post-execute
 * step.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

final class SearchHistoryLoadTask extends IChangAsyncTask {
	private final KTVRoomSearchHistoryFragment fragment;

	SearchHistoryLoadTask(KTVRoomSearchHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		this.fragment.history.clear();
		List<String> list = this.fragment.loadHistory();
		// An empty load leaves the history cleared and does not keep the old entries.
		if (!StringUtils.isEmpty(list))
			this.fragment.history.addAll(list);
		return null;
	}
}
