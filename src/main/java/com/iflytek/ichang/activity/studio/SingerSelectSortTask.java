/*
 * Queries all stored Song rows on a background thread, passes them through the activity's static
 * access$1800, and returns that result in reverse order. On the UI thread, a non-null list
 * replaces recentSongs, and the list is handed to access$2000 even when it is null. A null query
 * result stays null, while an empty helper result becomes an empty list.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class SingerSelectSortTask extends IChangAsyncTask {
	final SingerSelectActivity activity;

	private SingerSelectSortTask(SingerSelectActivity singerselectactivity) {
		activity = singerselectactivity;
	}

	SingerSelectSortTask(SingerSelectActivity singerselectactivity, byte byte0) {
		this(singerselectactivity);
	}

	@Override
	protected final Object doInBackground(Object[] aobj) {
		List list = DatabaseUtils.instance.queryAll(Song.class);
		if (list != null) {
			List list1 = SingerSelectActivity.access$1800(list);
			list = new ArrayList();
			// reverse the order of the stored songs
			if (StringUtils.isNotEmpty(list1)) {
				// The loop walks from the last index down to 0, so helper output [a, b, c] becomes
				// [c, b, a].
				for (int i = list1.size() - 1; i >= 0; i--) {
					list.add(list1.get(i));
				}
			}
		}
		return list;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		List list = (List) obj;
		super.onPostExecute(list);
		if (list != null) {
			activity.recentSongs.clear();
			activity.recentSongs.addAll(list);
		}
		SingerSelectActivity.access$2000(activity, list);
	}

}
